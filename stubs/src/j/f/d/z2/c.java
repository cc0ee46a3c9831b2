// Stand-in for the IronSource SDK's lifecycle provider: the current activity a and the listeners b
// that the app's onPause and onResume call.
package j.f.d.z2;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c {
    private static final c INSTANCE = new c();

    public Activity a;
    public final Map<String, a> b = new ConcurrentHashMap<>();

    public static c b() {
        return INSTANCE;
    }

    public interface a {
        void onPause(Activity activity);

        void onResume(Activity activity);
    }
}
