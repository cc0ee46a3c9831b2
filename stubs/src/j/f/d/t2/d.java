// Stand-in for the IronSource SDK's logger: writes to the Android log under the tag's name.
package j.f.d.t2;

import android.util.Log;

public final class d {
    public enum a { API }

    public void a(a tag, String message, int level) {
        Log.i(tag.name(), message);
    }

    public void b(a tag, String message, Throwable error) {
        Log.e(tag.name(), message, error);
    }
}
