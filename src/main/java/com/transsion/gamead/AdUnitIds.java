/*
 * Returns the interstitial and reward unit ids held by AdConfigHolder, after the same
 * GameAdManager read that AdController performs.
 */
package com.transsion.gamead;

public abstract class AdUnitIds {

    public static String getInterstitialAdUnitId() {
        // reading this field makes sure GameAdManager is initialized
        String ignored = GameAdManager.placeholder;
        return AdConfigHolder.INSTANCE.interstitialUnitId;
    }

    public static String getRewardAdUnitId() {
        String ignored = GameAdManager.placeholder;
        return AdConfigHolder.INSTANCE.rewardUnitId;
    }
}
