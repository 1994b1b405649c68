/*
 * Receives anythink reward video callbacks for an AnythinkRewardImpl owner. It tracks each one
 * through the owner's rewardAdCache builder and forwards it to two optional listeners:
 * loadListener for load results, and rewardListener for show, reward, click and close. Load
 * success resets the owner's retry state and cancels queued handler work. Load failure releases
 * the owner when its context is gone, retries when retries are enabled, or else reports the error.
 * Both listener fields are public and are not set here, so callbacks reach whichever listeners are
 * set at the time.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class RewardVideoListener implements ATRewardVideoListener {

    public final AnythinkRewardImpl owner;

    public GameAdLoadListener loadListener;

    public GameAdRewardShowListener rewardListener;

    public RewardVideoListener(AnythinkRewardImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AdLogger.info("GAD_Reward", "On reward ad loaded successful by top on.");
        if (owner.context == null) {
            AdLogger.error("GAD_Reward", "Internal ad was loaded,but context is null," +
                    "maybe ad had bean destroy.");
            owner.release();
            return;
        }
        owner.released = true;
        // Null removes every queued callback and message on the owner's handler, which cancels any
        // retry still waiting.
        owner.handler.removeCallbacksAndMessages(null);
        owner.retryCount = 0;
        owner.networkRetryCount = 0;
        owner.retryScheduled = false;
        GameAnalytics.tracker(owner.rewardAdCache.setLoadResultWithType(owner.loadMode).params);
        owner.waitingForNetwork = false;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // -100 and an empty message stay when adError is null or its code is not an integer. A
        // code of "abc" makes parseInt throw before getDesc is read, so the message stays empty
        // too.
        int errorCode = -100;
        String errorMessage = "";
        try {
            if (adError != null) {
                errorCode = Integer.parseInt(adError.getCode());
                errorMessage = adError.getDesc();
            }
        } catch (Exception e) {
            AdLogger.error("GAD_Reward", "Can not get error code from adError," +
                    "use default error code -100.");
        }
        AdLogger.error("GAD_Reward", "On reward ad video failed by top on." +
                " The error code = " + errorCode + ", the error message = " + errorMessage);
        GameAnalytics.tracker(
                owner.rewardAdCache.setLoadFail(errorCode, errorMessage, owner.loadMode).params
        );
        owner.waitingForNetwork = false;
        // A null context means the owner is being destroyed, so retrying stops. The listener hears
        // of the failure before the owner is released.
        if (owner.context == null) {
            AdLogger.info("GAD_Reward", "Can not get context,maybe reward is on destroy by top on. Stop to retry.");
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(errorCode, errorMessage);
            }
            owner.release();
            return;
        }
        owner.released = false;
        if (RetryConfig.instance.enabled) {
            owner.retryLoad(errorCode, errorMessage, loadListener);
        } else if (loadListener != null) {
            loadListener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }

    @Override
    public void onReward(ATAdInfo entity) {
        AdLogger.info("GAD_Reward", "On earned reward by TopOn.");
        GameAnalytics.tracker(owner.rewardAdCache.setGetReward().params);
        if (this.rewardListener != null) {
            // The reward is always GameRewardItem.DEFAULT_REWARD, and the entity's details are not
            // read.
            this.rewardListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        AdLogger.info("GAD_Reward", "On reward ad video plat start by TopOn.");
        if (this.rewardListener != null) {
            this.rewardListener.onShow();
        }
        if (entity != null) {
            // The source reported is the network firm id as a string. A null entity falls back to
            // a show event without a source.
            GameAnalytics.tracker(owner.rewardAdCache.setShowSuccessAdSource(String.valueOf(entity.getNetworkFirmId())).params);
        } else {
            GameAnalytics.tracker(owner.rewardAdCache.setShowSuccess().params);
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        AdLogger.info("GAD_Reward", "On reward ad video plat end by top on.");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
        // Resets the shared tracker's last report time to 0 on a failed play.
        AnalyticsHolder.tracker.lastReportTime = 0L;
        AdLogger.error("GAD_Reward", "On reward ad video play fail by top on. " +
                "The error code = " + adError.getCode() + ",the error message = " + adError.getDesc());
        int errorCode;
        // On this show path a non-numeric code becomes -1, while the load path keeps -100.
        try {
            errorCode = Integer.parseInt(adError.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
        }
        GameAnalytics.tracker(owner.rewardAdCache.setShowError(errorCode, adError.getDesc()).params);
        if (this.rewardListener != null) {
            this.rewardListener.onShowFailed(errorCode, adError.getDesc());
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        AdLogger.info("GAD_Reward", "On reward ad video closed by top on.");
        GameAnalytics.tracker(owner.rewardAdCache.setCloseNoId().params);
        if (this.rewardListener != null) {
            this.rewardListener.onClose();
        }
        if (AdConfigHelper.canRewardPreload()) {
            AdLogger.info("GAD_Reward", "Auto load next reward ad by top on.");
            owner.isAdReady();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        AdLogger.info("GAD_Reward", "On reward ad video clicked by top on.");
        GameAnalytics.tracker(owner.rewardAdCache.setClickNoId().params);
        if (this.rewardListener != null) {
            this.rewardListener.onClick();
        }
    }
}
