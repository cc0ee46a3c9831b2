/*
 * Handles a button on the free-feature dialog. Choice 0 stops the player and then shows a rewarded
 * video if one is available. If none is available, it shows a "Not Ads Loaded" notice and asks the
 * ads handler to reload. Any other choice only closes the dialog.
 */
package app.core

import android.app.Dialog
import android.view.View

import com.ironsource.mediationsdk.IronSource

class ConsentClickListener(val which: Int, val manager: ConsentManager, val dialog: Dialog): View.OnClickListener {

    override fun onClick(v: View?) {
        if (which == 0) {
                try {
                    // Any failure while stopping the player is swallowed, so the ad step still
                    // runs.
                    manager.mainActivity.adapter.player.stop()
                } catch (e: Exception) {
                }
                val handler = manager.adsHandler
                if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo("DefaultRewardedVideo")
        } else {
            val consent = handler.activity.getAlerts()
            (j.g.a.a.a.a.b(
                consent.activity,
                "Not Ads Loaded :S",
                1 ) as j.g.a.a.a.e.a).a.show()
            handler.reloadAds()
        }
    }
    // The dialog is dismissed for every choice, after any ad step has started.
    dialog.dismiss()
    }

}
