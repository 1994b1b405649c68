/*
 * Shows a reward interstitial for AdController.perform once checkPrerequisites passes for adType
 * 4. A missing implementation gives -5 and a finishing activity gives -30. A loaded ad is shown
 * through the RewardInterstitialManager's loaded ad, and an unloaded one gives -90.
 */
package com.transsion.gamead;

import android.app.Activity;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseRewardInterstitialAd;
import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.RewardEarnedListener;
import com.transsion.gamead.proguard.RewardInterstitialManager;
import com.transsion.gamead.proguard.RewardedInterstitialCallback;

public final class RewardInterstitialShowAction implements AdShowAction {

    public final Activity activity;
    public final GameAdRewardShowListener listener;

    public RewardInterstitialShowAction(Activity activity, GameAdRewardShowListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void perform(AdController controller) {
        AdLogger.info("GAD_Reward", "User request show reward interstitial.");
        if (AdController.checkPrerequisites(activity, listener, null, 4, 2)) {
            BaseRewardInterstitialAd rewardInterstitialAd = AdImplProvider.INSTANCE.getRewardInterstitialAd();
            if (rewardInterstitialAd == null) {
                AdLogger.error("GAD_RewardInterstitial", "This ad is not support in this source.");
                if (listener != null) {
                    listener.onShowFailed(-5, "This ad is not support in this source.");
                }
            } else {
                // checkPrerequisites has already rejected a null activity, so here only
                // isFinishing can fail.
                if (activity == null || activity.isFinishing()) {
                    AdLogger.error("GAD_RewardInterstitial", "Activity is null or activity is finish.");
                    GameAnalytics.tracker(rewardInterstitialAd.rewardAdCache.setUserShowFail(-30).bundle);
                    if (listener != null) {
                        listener.onShowFailed(-30, "Param must be not null.");
                    }
                } else {
                    if (rewardInterstitialAd.isAdLoaded()) {
                        // The cast requires the implementation to be a RewardInterstitialManager.
                        RewardInterstitialManager admobAd = (RewardInterstitialManager) rewardInterstitialAd;
                        AdLogger.info("GAD_RewardInterstitial", "Call show reward interstitial by admob.");
                        // The context, listener and full-screen callback are all set on the
                        // manager before show(), so they are in place when the showing starts; the
                        // application context is stored rather than the activity.
                        admobAd.context = activity.getApplicationContext();
                        admobAd.showListener = listener;
                        admobAd.loadedAd.setFullScreenContentCallback(new RewardedInterstitialCallback(admobAd));
                        // callShow is tracked before show() is invoked, so the event is sent even
                        // if showing then fails.
                        GameAnalytics.tracker(admobAd.rewardAdCache.setCallShow().bundle);
                        admobAd.loadedAd.show(activity, new RewardEarnedListener(admobAd));
                    } else {
                        AdLogger.error("GAD_RewardInterstitial", "Reward interstitial ad is not ready,please call load first.");
                        GameAnalytics.tracker(rewardInterstitialAd.rewardAdCache.setUserShowFail(-90).bundle);
                        if (listener != null) {
                            listener.onShowFailed(-90, "Reward interstitial ad is not ready, you should call load first or wait to loaded.");
                        }
                    }
                }
            }
        }
    }
}
