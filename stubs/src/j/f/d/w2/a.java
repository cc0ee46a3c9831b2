// Stand-in for the IronSource SDK's banner listener: o on load, p on click, c on a failed load.
package j.f.d.w2;

public interface a {
    void o();

    void p();

    void c(j.f.d.t2.c error);
}
