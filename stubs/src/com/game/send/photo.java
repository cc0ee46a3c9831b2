// Stand-in for the promo SDK's start call: plain, nothing is fetched or shown.
package com.game.send;

import android.content.Context;

public final class photo {
    private photo() {
    }

    public static void init(Context context) {
    }
}
