/*
 * Turns each AdMob paid event for one rewarded ad into an analytics event tagged with the reward
 * unit id, the ad's response id and the manager's slotId.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;

/**
 * @Description: AdValue callback listener
 **/
public final class RewardPaidListener implements OnPaidEventListener {

    public AdValueEvent tracker;
    public final RewardedAd ad;
    public final RewardAdManager owner;

    public RewardPaidListener(RewardAdManager owner, RewardedAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        String currencyCode = value.getCurrencyCode();
        long valueMicros = value.getValueMicros();
        int precisionType = value.getPrecisionType();
        if (null == tracker) {
            // Built on the first paid event and reused for later ones.
            tracker = new AdValueEvent("reward", AdUnitIds.getRewardAdUnitId());
        }
        // Copied onto the manager on each event, replacing any earlier value.
        owner.responseId = ad.getResponseInfo().getResponseId();
        tracker.setValueDetails(currencyCode, valueMicros, precisionType, owner.responseId, owner.slotId);
        GameAnalytics.tracker(tracker.event);
    }

}
