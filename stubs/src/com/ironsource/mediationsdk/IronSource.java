// Stand-in for the IronSource ad SDK's static facade: no ad is fetched or drawn. A load succeeds
// when the device has an active network and fails otherwise.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import j.f.d.v0;
import j.f.d.w0;

public final class IronSource {
    private static Activity activity;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static RewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    public static void init(Activity initActivity) {
        activity = initActivity;
        w0.m().e = new w0.a();
    }

    private static boolean connected() {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static v0 createBanner(Activity bannerActivity) {
        return new v0(bannerActivity);
    }

    public static void loadBanner(v0 banner) {
        if (connected()) {
            // an empty view of a banner's height stands for the ad
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            banner.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            banner.listener.o();
        }
        else banner.listener.c(new j.f.d.t2.c(606, "No network"));
    }

    /**
     * Ready at once when a network is active; the real SDK loads the ad over the network in the
     * background and reports to a listener.
     */
    public static void loadInterstitial() {
        interstitialReady = connected();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Only clears the flag; the real SDK opens a full-screen ad.
     */
    public static void showInterstitial() {
        interstitialReady = false;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        rewardedVideoAvailable = connected();
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /** Reports the reward at once, then loads the next video as the real SDK does. */
    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) return;
        rewardedVideoAvailable = false;
        rewardedVideoListener.onRewardedVideoAdRewarded(placementName);
        loadRewardedVideo();
    }
}
