// Stand-in for the toast library's result: the Toast to show.
package j.g.a.a.a.e;

import android.widget.Toast;

public final class a {
    public final Toast a;

    public a(Toast toast) {
        a = toast;
    }
}
