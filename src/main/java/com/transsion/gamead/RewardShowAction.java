/*
 * Shows a rewarded ad for AdController.perform once checkPrerequisites passes for adType 2,
 * answering -30 for a finishing activity and -90 when the ad is not loaded.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.os.SystemClock;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseRewardAd;
import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AnalyticsHolder;

public final class RewardShowAction implements AdShowAction {

    public final Activity activity;
    public final GameAdRewardShowListener listener;

    public RewardShowAction(Activity activity, GameAdRewardShowListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void perform(AdController controller) {
        AdLogger.info("GAD_Reward", "User request show reward.");
        if (AdController.checkPrerequisites(activity, listener, null, 2, 2)) {
            BaseRewardAd rewardAd = AdImplProvider.INSTANCE.getRewardAd();
            // A null reward implementation ends the call with no callback and no event.
            if (rewardAd == null) {
                return;
            }
            // checkPrerequisites has already rejected a null activity, so this catches a finishing
            // one.
            if (activity == null || activity.isFinishing()) {
                AdLogger.error("GAD_Reward", "Activity is null or activity is finish.");
                GameAnalytics.tracker(rewardAd.rewardAdCache.setUserShowFail(-30).bundle);
                if (listener != null) {
                    listener.onShowFailed(-30, "Param must be not null.");
                }
                return;
            }

            if (rewardAd.isAdLoaded()) {
                // Stamped with elapsedRealtime just before the show is handed to the
                // implementation, as the interstitial path does.
                AnalyticsHolder.tracker.lastReportTime = SystemClock.elapsedRealtime();
                rewardAd.showAd(activity, listener);
            } else {
                AdLogger.error("GAD_Reward", "Reward ad is not ready,please call load first.");
                GameAnalytics.tracker(rewardAd.rewardAdCache.setUserShowFail(-90).bundle);
                if (listener != null) {
                    listener.onShowFailed(-90,
                            "Reward ad is not ready, you should call load first or wait to loaded.");
                }
            }
        }
    }
}
