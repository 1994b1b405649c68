/*
 * Handles the reward callback of a rewarded interstitial ad from the Google Mobile Ads SDK. It
 * tracks a reward event and passes the fixed default reward to the manager's show listener.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameRewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardInterstitialManager manager;

    public RewardEarnedListener(RewardInterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Handle the reward.
        AdLogger.debug("GAD_RewardInterstitial", "On get reward interstitial by admob.");
        if (manager.loadedAd != null) {
            String responseId = manager.loadedAd.getResponseInfo().getResponseId();
            // Reuse the event parameters as a reward event for this response.
            manager.eventBuilder.params.putString("action", "getReward");
            manager.eventBuilder.params.putString("responseId", responseId);
            manager.eventBuilder.params.remove("result");
            manager.eventBuilder.params.remove("code");
            manager.eventBuilder.params.remove("msg");
            manager.eventBuilder.params.remove("adSourceId");
            manager.eventBuilder.params.remove("hsInfo");
            GameAnalytics.tracker(manager.eventBuilder.params);
        } else {
            // Without a loaded ad there is no response id, so the builder's own reward event is
            // tracked instead.
            GameAnalytics.tracker(manager.eventBuilder.setReward().params);
        }
        if (manager.showListener != null) {
            // The SDK's RewardItem is not used; the listener always receives
            // GameRewardItem.DEFAULT_REWARD.
            manager.showListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }
}
