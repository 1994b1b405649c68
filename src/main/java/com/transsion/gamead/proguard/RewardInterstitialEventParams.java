package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdSettings;

/**
 * Event bundle for reward interstitial ads, with the configured rewardInterstitialId as "value".
 */
public final class RewardInterstitialEventParams extends AdEventBuilder {

    public RewardInterstitialEventParams() {
        bundle.putString("target", "rewardInterstitial");
        // Reading this static field initializes GameAdSettings before AdUnitConfig is read
        String settingsKey = GameAdSettings.unitKey;
        bundle.putString("value", AdUnitConfig.instance.rewardInterstitialId);
    }
}
