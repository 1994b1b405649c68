/*
 * Wraps one AdMob RewardedAd and the state around loading and showing it. doLoad only records the
 * listener. isAdReady performs the actual load, and its outcome arrives in RewardAdLoadCallback,
 * which fills rewardedAd, lastLoadTime and the retry fields and then calls loadListener.
 * isAdLoaded treats an ad older than one hour as gone. showAd attaches the full-screen and reward
 * callbacks before showing. onDestroy detaches the ad and drops the listeners. waitingForNetwork
 * is true from the start of isAdReady until a result, a missing context or onDestroy clears it.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.BaseRewardAd;

import java.util.Date;

/**
 * Defines and invokes the reward ad.
 */
public final class RewardAdManager extends BaseRewardAd {
    public RewardedAd rewardedAd;
    public GameAdRewardShowListener showListener;
    public RewardAdLoadCallback callback;
    public GameAdLoadListener loadListener;
    /**
     * Zero means no load has succeeded yet, which makes isAdLoaded return false.
     */
    public long lastLoadTime = 0;
    public String responseId = "";
    /**
     * Reported as the source id in every paid event; defaults to -1.
     */
    public String slotId = "-1";

    public RewardAdManager() {
        super();
    }

    @Override
    public void onDestroy() {
        AdLogger.debug("GAD_Reward", "On reward destroy by admob.");
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
        // A flag still set means a load was in flight, so it is recorded as skipped before the
        // flags are reset.
        if (waitingForNetwork) {
            AdLogger.debug("GAD_Reward", "Cancel loading reward by admob.");
            GameAnalytics.tracker(rewardAdCache.setLoadResultSkipped().event);
        }
        callback = null;
        loadListener = null;
        showListener = null;
        waitingForNetwork = false;
    }

    @Override
    public void doLoad(GameAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void isAdReady() {
        // Set before the context check, which clears it again on the failure path.
        waitingForNetwork = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        if (context == null) {
            GameAnalytics.tracker(rewardAdCache.setUserLoadFail(-30).event);
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-30, "Can not get context,maybe reward is on destroy by admob.");
            }
            AdLogger.debug("GAD_Reward", "Can not get context,maybe reward is on destroy.");
            waitingForNetwork = false;
            release();
            return;
        }
        AdLogger.debug("GAD_Reward", "Call load reward ad by admob, the ad unit = "
                + AdUnitIds.getRewardAdUnitId());
        callback = new RewardAdLoadCallback(this);
        GameAnalytics.tracker(rewardAdCache.setCallLoadType(loadMode).event);
        RewardedAd.load(context.getApplicationContext(), AdUnitIds.getRewardAdUnitId(), adRequest, callback);
    }

    @Override
    public boolean isAdLoaded() {
        long dateDifference = (new Date()).getTime() - this.lastLoadTime;
        long numMilliSecondsPerHour = 3600000;
        // Example: an ad loaded 59 minutes ago returns true. One loaded 61 minutes ago returns
        // false and is cleared below, so later checks also fail until a new load.
        if ((dateDifference < (numMilliSecondsPerHour))
                && rewardedAd != null) {
            return true;
        }
        rewardedAd = null;
        return false;
    }

    @Override
    public void onRetryExhausted(int code, String message, GameAdLoadListener loadListener) {
        AdLogger.error("GAD_Reward", "Retry much times! Stop to retry load by admob.");
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(code, message);
        }
    }

    @Override
    public void showAd(Activity activity, GameAdRewardShowListener showListener) {
        AdLogger.debug("GAD_Reward", "Call show reward by admob.");
        this.context = activity.getApplicationContext();
        this.showListener = showListener;
        // rewardedAd is not null-checked here, so call this only after isAdLoaded has returned
        // true.
        rewardedAd.setFullScreenContentCallback(new AdmobRewardCallback(this));
        GameAnalytics.tracker(rewardAdCache.setCallShow().event);
        rewardedAd.show(activity, new AdmobRewardEarnedListener(this));
    }

}
