// Stand-in for the IronSource SDK's error type: a code and a message.
package j.f.d.t2;

public final class c {
    public final int code;
    public final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
