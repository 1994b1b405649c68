/*
 * Receives the AdMob result for one rewarded ad load and updates the RewardAdManager that issued
 * it. A success stores the ad and load time, attaches a paid listener, resets the retry state and
 * then calls the manager's loadListener. A failure reports the error, then either retries through
 * the manager or passes it to loadListener when AdFlags.config.enabled is off. On either path a
 * null manager context makes the callback release the manager instead of keeping the ad or
 * retrying.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.game.analytics.GameAnalytics;

import java.util.Date;

public final class RewardAdLoadCallback extends RewardedAdLoadCallback {

    public final RewardAdManager manager;

    public RewardAdLoadCallback(RewardAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        AdLogger.debug("GAD_Reward", "On load reward successful by admob.");
        if (manager.context == null) {
            AdLogger.error("GAD_Reward", "Reward ad was loaded,but context is null," +
                    "maybe ad had bean destroy.");
            manager.release();
            return;
        }

        // lastLoadTime feeds the one-hour freshness check in RewardAdManager.isAdLoaded.
        manager.lastLoadTime = new Date().getTime();
        if (rewardedAd != null) {
            rewardedAd.setOnPaidEventListener(new RewardPaidListener(manager, rewardedAd));
        }
        manager.released = true;
        // Cancel any scheduled retry.
        manager.handler.removeCallbacksAndMessages(null);
        manager.retryCount = 0;
        manager.networkRetryCount = 0;
        manager.retryScheduled = false;
        String responseId = rewardedAd.getResponseInfo().getResponseId();
        GameAnalytics.tracker(manager.rewardAdCache.setLoadSuccessWithResponse(manager.loadMode, responseId).event);
        // The load has finished, so onDestroy will not report it as skipped.
        manager.waitingForNetwork = false;
        // Stored before loadListener.onAdLoaded runs, so the listener can already show the ad.
        manager.rewardedAd = rewardedAd;
        if (manager.loadListener != null) {
            manager.loadListener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        int code = adError.getCode();
        String message = adError.getMessage();
        AdLogger.error("GAD_Reward", "On load reward error by admob , " +
                "the error code = " + code + ", the error message = " + message);
        // A leftover rewardedAd supplies a response id for the failure event and is then dropped,
        // so isAdLoaded cannot treat it as ready.
        if (manager.rewardedAd != null) {
            // 特殊处理：rewardedAd只是给ID，加载状态还是失败
            GameAnalytics.tracker(manager.rewardAdCache.setLoadFailWithResponse(
                    adError.getCode(), message, manager.loadMode, manager.rewardedAd.getResponseInfo().getResponseId()).event);
            manager.rewardedAd = null;
        } else {
            GameAnalytics.tracker(manager.rewardAdCache.setLoadFail(
                    adError.getCode(), message, manager.loadMode).event);
        }
        manager.waitingForNetwork = false;
        // With no context no retry is attempted; the listener still hears of the failure before
        // the manager is released.
        if (manager.context == null) {
            AdLogger.debug("GAD_Reward", "Can not get context,maybe reward is on destroy. Stop to retry.");
            if (manager.loadListener != null) {
                manager.loadListener.onAdFailedToLoad(code, message);
            }
            manager.release();
            return;
        }
        manager.released = false;
        // With retries disabled, the first failure goes straight to the listener.
        if (AdFlags.config.enabled) {
            manager.retryLoad(code, message, manager.loadListener);
        } else {
            if (manager.loadListener != null) {
                manager.loadListener.onAdFailedToLoad(code, message);
            }
        }
    }
}
