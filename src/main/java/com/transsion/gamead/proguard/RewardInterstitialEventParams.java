package com.transsion.gamead.proguard;

import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdManager;

/**
 * Event bundle for reward interstitial ads, with the configured rewardInterstitialId as "value".
 */
public final class RewardInterstitialEventParams extends AdEventBuilder {

    public RewardInterstitialEventParams() {
        bundle.putString("target", "rewardInterstitial");
        // Reading this static field initializes GameAdSettings before AdUnitConfig is read
        String settingsKey = GameAdManager.placeholder;
        bundle.putString("value", AdConfigHolder.manager.rewardInterstitialUnitId);
    }
}
