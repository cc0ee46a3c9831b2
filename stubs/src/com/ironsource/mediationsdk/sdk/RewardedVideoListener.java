// Stand-in for the IronSource SDK's rewarded video listener: only the reward is reported.
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoListener {
    /**
     * The real SDK passes a Placement object here, not a name.
     */
    void onRewardedVideoAdRewarded(String placementName);
}
