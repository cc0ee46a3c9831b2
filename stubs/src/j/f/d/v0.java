// Stand-in for the IronSource SDK's banner layout: an empty view group that holds its listener.
package j.f.d;

import android.app.Activity;
import android.widget.FrameLayout;

public class v0 extends FrameLayout {
    public j.f.d.w2.a listener;

    public v0(Activity activity) {
        super(activity);
    }

    public void setBannerListener(j.f.d.w2.a bannerListener) {
        listener = bannerListener;
    }
}
