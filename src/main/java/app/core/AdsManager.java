/*
 * Wraps the IronSource calls for one activity. loadAds initialises the SDK, puts a new banner into
 * the activity's banner container, and starts the interstitial and rewarded-video loads. reloadAds
 * later retries only the two full-screen formats. The manager registers itself as the
 * rewarded-video listener, so a reward runs whatever action the activity holds in callback at that
 * moment.
 */
package app.core;

import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import j.f.d.v0;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;

/**
 * Starts the ad network and loads the banner, the interstitial and the rewarded video. A reward
 * runs the action that the activity keeps in callback.
 */
public final class AdsManager implements RewardedVideoListener {
    public final ActividadPrincipal activity;

    public AdsManager(ActividadPrincipal activityPrincipal) {
        activity = activityPrincipal;
    }

    public final void loadAds() {
        IronSource.init(activity);
        v0 banner = IronSource.createBanner(activity);
        banner.setBannerListener(new BannerAdListener(banner));
        ViewGroup place = (ViewGroup) activity.findCachedViewById(ViewIds.contenedor_banner);
        // Clearing first keeps at most one banner in the container, so a second loadAds replaces
        // the old banner instead of stacking another. The tests read child 0 as the banner.
        place.removeAllViews();
        place.addView(banner);
        IronSource.loadBanner(banner);
        loadInterstitial();
        // The listener is set before the rewarded-video load is requested, so the outcome of this
        // first load is reported to this manager.
        IronSource.setRewardedVideoListener(this);
        IronSource.loadRewardedVideo();
    }

    // Loads again what is not ready.
    public final void reloadAds() {
        if (!isInterstitialReady()) loadInterstitial();
        if (!IronSource.isRewardedVideoAvailable()) IronSource.loadRewardedVideo();
    }

    public final void loadInterstitial() {
        IronSource.loadInterstitial();
    }

    public final boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void onRewardedVideoAdRewarded(String placementName) {
        // The reward only runs the activity's action. The video is not loaded again here;
        // reloadAds does that when it is called.
        activity.callback.invoke();
    }
}
