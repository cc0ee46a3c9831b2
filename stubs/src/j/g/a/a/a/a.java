// Stand-in for the toast library: b (error) and c (info) make a plain Android Toast.
package j.g.a.a.a;

import android.content.Context;
import android.widget.Toast;

public final class a {
    private a() {
    }

    public static j.g.a.a.a.e.a b(Context context, CharSequence message, int duration) {
        return new j.g.a.a.a.e.a(Toast.makeText(context, message, duration));
    }

    public static j.g.a.a.a.e.a c(Context context, CharSequence message, int duration) {
        return new j.g.a.a.a.e.a(Toast.makeText(context, message, duration));
    }
}
