/*
 * Handles the click that picks non-personalized ads: it stores that ad type, dismisses the dialog
 * and requests permissions with a callback that loads ads.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NonPersonalizedClickListener implements View.OnClickListener {
   public NonPersonalizedClickListener(ConsentManager manager, Dialog dialog)  {
        this.manager = manager;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View it) {
        this.manager.ads.setAdType("NON_PERSONALIZED");
        this.dialog.dismiss();
        final class LoadAdsAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
            @Override
            public Unit invoke(Boolean it) {
                // The permission result is read and discarded, so loadAds runs whenever the
                // callback is invoked, whatever Boolean it receives.
                it.booleanValue();
                NonPersonalizedClickListener.this.manager.adsHandler.loadAds();
                return Unit.INSTANCE;
            }

            LoadAdsAction() {
                super(1);
            }
        }
        this.manager.requestPermissions(new LoadAdsAction());
    }

    public final ConsentManager manager;
    public final Dialog dialog;
}
