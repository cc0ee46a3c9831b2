// Stand-in for the IronSource SDK's internal singleton: its logger f, the state e that the pause
// and resume calls mark, and the current activity w.
package j.f.d;

import android.app.Activity;

import j.f.d.t2.d;

public final class w0 {
    private static final w0 INSTANCE = new w0();

    public final d f = new d();
    public a e;
    public Activity w;

    public static w0 m() {
        return INSTANCE;
    }

    /** State made by IronSource.init; k is true while the app is in the foreground. */
    public static final class a {
        public Boolean k;
    }
}
