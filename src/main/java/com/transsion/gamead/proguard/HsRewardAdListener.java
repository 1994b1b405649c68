/*
 * Receives the load and show events of a rewarded ad from the "hs" source. Each event becomes an
 * analytics event built from the RewardAdController's rewardAdCache, with the ad info serialised
 * by the controller's Gson. The listener also drives the controller's retry state. A successful
 * load clears the counters and pending handler work. A failed load destroys the ad object and then
 * either hands over to retryLoad or reports the failure to the load listener. Closing the ad
 * notifies the show listener and, when configuration allows preloading, starts the next load in
 * the cached mode.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class HsRewardAdListener extends TAdditionalListener {
    public final RewardAdController manager;

    public HsRewardAdListener(RewardAdController controller) {
        this.manager = controller;
    }

    @Override
    public void onTrigger(AdditionalInfo adInfo) {
        AdLogger.debug("GAD_Reward", "On trigger by hs.");
        // Only tracked; the ad info is stored as JSON text and no listener is notified.
        GameAnalytics.tracker(manager.rewardAdCache.setHsTrigger(manager.loadMode, manager.gson.toJson(adInfo)).params);
    }

    @Override
    public void onLoadSuccess(AdditionalInfo adInfo) {
        AdLogger.debug("GAD_Reward", "On load reward successful by hs.");
        // A load that finishes after the controller has lost its context is discarded by releasing
        // the controller, and the load listener is not told.
        if (manager.context == null) {
            AdLogger.error("GAD_Reward", "Reward ad was loaded,but context is null,maybe ad had bean destroy.");
            manager.release();
        } else {
            // Reset the retry state after a successful load.
            manager.released = true;
            // Passing null clears every pending message and callback on the handler, so nothing
            // queued earlier runs after this success. The counters and the scheduled flag then
            // return to zero and false.
            manager.handler.removeCallbacksAndMessages(null);
            manager.retryCount = 0;
            manager.networkRetryCount = 0;
            manager.retryScheduled = false;
            GameAnalytics.tracker(manager.rewardAdCache.setHsLoadSuccess(manager.loadMode, manager.gson.toJson(adInfo)).params);
            // Cleared so that onDestroy no longer tracks a cancelled load for this finished
            // attempt.
            manager.waitingForNetwork = false;
            if (manager.loadListener != null) {
                manager.loadListener.onAdLoaded();
            }
        }
    }

    @Override
    public void onShow(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        // Appending "" turns the source into its string form for both the log and the show event.
        String sourceId = adInfo.getSource() + "";
        AdLogger.info("GAD_Reward", "On show reward ad by hs. The ad source = " + sourceId);
        GameAnalytics.tracker(manager.rewardAdCache.setHsShow(manager.gson.toJson(adInfo), sourceId).params);
        if (manager.showListener != null) {
            manager.showListener.onShow();
        }
    }

    @Override
    public void onRewarded() {
        AdLogger.debug("GAD_Reward", "On get reward by hs.");
        GameAnalytics.tracker(manager.rewardAdCache.setReward().params);
        if (manager.showListener != null) {
            // This callback carries no reward data, so the listener always receives
            // GameRewardItem.DEFAULT_REWARD.
            manager.showListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }

    @Override
    public void onShowed(AdditionalInfo adInfo) {
        AdLogger.debug("GAD_Reward", "On get ad price by hs.");
        // Tracks the post-show ad info as JSON; nothing is forwarded to the show listener.
        GameAnalytics.tracker(manager.rewardAdCache.setHsShowed(manager.gson.toJson(adInfo)).params);
    }

    @Override
    public void onClosed(int i) {
        AdLogger.info("GAD_Reward", "On close reward ad by hs.");
        // The int argument is not used, and the close is tracked without a response id.
        GameAnalytics.tracker(manager.rewardAdCache.setCloseNoId().params);
        if (manager.showListener != null) {
            manager.showListener.onClose();
        }
        if (AdConfigHelper.canRewardPreload()) {
            // loadMode is set back to modeCached before the reload, so the load event from load()
            // records that cached mode.
            manager.loadMode = manager.modeCached;
            AdLogger.debug("GAD_Reward", "Auto load next reward ad by hs.");
            manager.load();
        }
    }

    @Override
    public void onTriggerShow(AdditionalInfo adInfo) {
        AdLogger.debug("GAD_Reward", "On trigger show by hs.");
        GameAnalytics.tracker(manager.rewardAdCache.setHsTriggerShow(manager.gson.toJson(adInfo)).params);
    }

    @Override
    public void onClick(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        AdLogger.info("GAD_Reward", "On click reward ad by hs.");
        GameAnalytics.tracker(manager.rewardAdCache.setHsClick(manager.gson.toJson(adInfo)).params);
        if (manager.showListener != null) {
            manager.showListener.onClick();
        }
    }

    @Override
    public void onShowError(TAdErrorCode tAdErrorCode, AdditionalInfo adInfo) {
        AnalyticsHolder.tracker.lastReportTime = 0L;
        // The defaults -1 and an empty message are used when the SDK passes no error object.
        int errorCode = -1;
        String errorMessage = "";
        if (tAdErrorCode != null) {
            errorCode = tAdErrorCode.getErrorCode();
            errorMessage = tAdErrorCode.getErrorMessage();
        }
        AdLogger.error("GAD_Reward", "On play reward ad error by hs. The error code is " + errorCode + ",error message = " + errorMessage);
        GameAnalytics.tracker(manager.rewardAdCache.setHsShowError(manager.gson.toJson(adInfo), errorCode, errorMessage).params);
    }

    @Override
    public void onLoadFailure(TAdErrorCode errorCode, AdditionalInfo adInfo) {
        AdLogger.error("GAD_Reward", "On load reward error by hs , the error code = " + errorCode.getErrorCode() + ", the error message = " + errorCode.getErrorMessage());
        // The failed ad object is destroyed and dropped, so isReady reports false until load
        // creates a new one.
        if (manager.rewardedAd != null) {
            manager.rewardedAd.destroy();
            manager.rewardedAd = null;
        }
        // Cleared before either branch runs, so onDestroy will not track a cancelled load for this
        // finished attempt.
        manager.waitingForNetwork = false;
        if (manager.context == null) {
            AdLogger.debug("GAD_Reward", "Can not get context,maybe reward is on destroy. Stop to retry.");
            if (manager.loadListener != null) {
                manager.loadListener.onAdFailedToLoad(errorCode.getErrorCode(), errorCode.getErrorMessage());
            }
            manager.release();
        } else {
            manager.released = false;
            // When AdFlags.config.enabled is set, retryLoad receives the code, message and load
            // listener. Otherwise the failure goes straight to the listener with no retry.
            if (AdFlags.config.enabled) {
                manager.retryLoad(errorCode.getErrorCode(), errorCode.getErrorMessage(), manager.loadListener);
            } else if (manager.loadListener != null) {
                manager.loadListener.onAdFailedToLoad(errorCode.getErrorCode(), errorCode.getErrorMessage());
            }
        }
        // Tracked last, after listener and retry handling, using the loadMode in effect at that
        // point.
        GameAnalytics.tracker(manager.rewardAdCache.setHsLoadFailed(manager.gson.toJson(adInfo), errorCode.getErrorCode(), errorCode.getErrorMessage(), manager.loadMode).params);
    }
}
