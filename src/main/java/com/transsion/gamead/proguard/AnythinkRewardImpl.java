/*
 * Implements BaseRewardAd on an Anythink ATRewardVideoAd. setLoadListener creates the
 * RewardVideoListener that receives the SDK's events, and load builds a new ATRewardVideoAd wired
 * to it. show hands the caller's reward listener to that callback before displaying.
 * setLoadListener must come before load, because load registers whatever rewardCallback holds at
 * that moment. destroyAd clears the callback, so the next load needs setLoadListener again. The
 * inherited waitingForNetwork flag marks a request in flight.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.BaseRewardAd;

public final class AnythinkRewardImpl extends BaseRewardAd {

    public GameAdLoadListener loadListener;
    public ATRewardVideoAd rewardVideoAd;
    public RewardVideoListener rewardCallback;

    @Override
    public final boolean isReady() {
        // Readiness is left to the SDK, so a null ad and an ad the SDK reports unready both give
        // false.
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    @Override
    public final void load() {
        if (null == context) {
            if (null != loadListener) {
                loadListener.onAdFailedToLoad(-30, "Can not get context," +
                        "maybe reward is on destroy by top on.");
            }
            waitingForNetwork = false;
            AdLogger.error("GAD_Reward", "Can not get context,maybe interstitial is on destroy by toOn.");
            release();
        } else {
            waitingForNetwork = true;
            String adUnitId = AdUnitIds.getRewardAdUnitId();
            AdLogger.info("GAD_Reward", "Call load reward ad by top on , ad unit id = " + adUnitId);
            GameAnalytics.tracker(eventParams.setCallLoad(loadMode).bundle);
            rewardVideoAd = new ATRewardVideoAd(context.getApplicationContext(), adUnitId);
            rewardVideoAd.setAdListener(rewardCallback);
            rewardVideoAd.load();
        }
    }

    @Override
    public final void destroyAd() {
        AdLogger.info("GAD_Reward", "On reward destroy by top on.");
        if (null != rewardVideoAd) {
            rewardVideoAd.setAdListener(null);
        }
        if (waitingForNetwork) {
            AdLogger.info("GAD_Reward", "Cancel loading reward by top on.");
            GameAnalytics.tracker(eventParams.setCancelLoad().bundle);
        }
        rewardVideoAd = null;
        rewardCallback = null;
    }

    @Override
    public final void setLoadListener(GameAdLoadListener gameAdLoadListener) {
        loadListener = gameAdLoadListener;
        // A new callback is made on each call, so a reward listener that show set on the earlier
        // callback is not carried over.
        rewardCallback = new RewardVideoListener(this);
        rewardCallback.loadListener = loadListener;
    }

    @Override
    public final void show(Activity activity, GameAdRewardShowListener gameAdRewardShowListener) {
        AdLogger.info("GAD_Reward", "Call show reward ad by top on.");
        if (null != rewardCallback) {
            rewardCallback.rewardListener = gameAdRewardShowListener;
        }
        GameAnalytics.tracker(eventParams.setCallShow().bundle);
        // rewardVideoAd is only assigned in load, so show needs a prior load; isReady checks both
        // the reference and SDK readiness.
        rewardVideoAd.show(activity);
    }

    @Override
    public final void onRetryFailed(int code, String message, GameAdLoadListener gameAdLoadListener) {
        AdLogger.error("GAD_Reward", "Retry much times! Stop to retry.");
        if (null != gameAdLoadListener) {
            gameAdLoadListener.onAdFailedToLoad(code, message);
        }
    }
}
