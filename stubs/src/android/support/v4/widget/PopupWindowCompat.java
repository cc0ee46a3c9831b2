// Stand-in for the support library's PopupWindowCompat, which BootstrapDropDown calls; it hands
// on to AndroidX's.
package android.support.v4.widget;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupWindowCompat {
    private PopupWindowCompat() {
    }

    public static void showAsDropDown(PopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        androidx.core.widget.PopupWindowCompat.showAsDropDown(popup, anchor, xoff, yoff, gravity);
    }
}
