// Stand-in for the promo SDK's request call: plain, nothing is fetched or shown.
package com.gametool.game;

import android.app.Activity;

public final class Base {
    private Base() {
    }

    public static void postRequest(Activity activity) {
    }
}
