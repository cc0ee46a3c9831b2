// Stand-in for the library behind the static call j.b.a.g.b() in SoundboardAdapter.onBindViewHolder;
// the library is not served, so the call does nothing here.
package j.b.a;

public final class g {
    private g() {
    }

    public static void b() {
    }
}
