/*
 * Reports a Google reward grant for the RewardAdManager's ad to analytics, then passes a fixed
 * default reward to the show listener.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameRewardItem;

public final class AdmobRewardEarnedListener implements OnUserEarnedRewardListener {

    public final RewardAdManager rewardImpl;

    public AdmobRewardEarnedListener(RewardAdManager rewardImpl) {
        this.rewardImpl = rewardImpl;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {

        AdLogger.info("GAD_Reward", "On get reward by admob.");

        if (null != rewardImpl.rewardedAd) {
            ResponseInfo responseInfo = rewardImpl.rewardedAd.getResponseInfo();
            String responseId = responseInfo.getResponseId();
            RewardEventParams rewardEvent = rewardImpl.eventParams;
            // The getReward event is written straight into the shared eventParams bundle, so the
            // removals below drop keys that other events may have left on it and that this event
            // should not carry.
            rewardEvent.bundle.putString("action", "getReward");
            rewardEvent.bundle.putString("responseId", responseId);
            rewardEvent.bundle.remove("result");
            rewardEvent.bundle.remove("code");
            rewardEvent.bundle.remove("msg");
            rewardEvent.bundle.remove("adSourceId");
            rewardEvent.bundle.remove("hsInfo");
            GameAnalytics.tracker(rewardEvent.bundle);
        } else {
            GameAnalytics.tracker(rewardImpl.eventParams.setRewardNoId().bundle);
        }

        if (null != rewardImpl.showListener) {
            // The SDK's RewardItem is not read; every grant passes GameRewardItem.DEFAULT_REWARD.
            rewardImpl.showListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }
}
