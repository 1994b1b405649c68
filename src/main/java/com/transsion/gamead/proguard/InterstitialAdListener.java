/*
 * Turns TopOn interstitial callbacks into state on the owning TopOnInterstitialAd, analytics
 * events and calls to the caller's load and show listeners. A load failure clears loading, then
 * either releases the owner when it has no context or hands off to owner.retryLoad when
 * RetryConfig is enabled. A successful load resets the retry counters and clears the owner's
 * handler. Show and close update owner.showing, and a close starts the next load when preloading
 * is allowed.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdController;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class InterstitialAdListener implements ATInterstitialListener {
    public final TopOnInterstitialAd owner;

    /**
     * Both listeners may be null, and every use checks first.
     */
    public GameAdLoadListener loadListener;

    public GameAdShowListener showListener;

    public InterstitialAdListener(TopOnInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onInterstitialAdClicked(ATAdInfo aTAdInfo) {
        AdLogger.info("GAD_Interstitial", "On interstitial ad clicked by top on.");
        GameAnalytics.tracker(owner.trackingTemplate.clicked().bundle);
        if (this.showListener != null) {
            this.showListener.onClick();
        }
    }

    @Override
    public final void onInterstitialAdClose(ATAdInfo aTAdInfo) {
        // showing is cleared before the close listener runs, so the listener sees the ad as gone.
        owner.showing = false;
        AdLogger.info("GAD_Interstitial", "On interstitial ad close by top on.");
        GameAnalytics.tracker(owner.trackingTemplate.closed().bundle);
        if (showListener != null) {
            showListener.onClose();
        }
        if (AdConfigHelper.canInterstitialPreload()) {
            AdLogger.info("GAD_Interstitial", "Auto load interstitial ad while ad close by top on.");
            synchronized (this) {
                // Under this listener's lock, loadMode is restored from modeCached and hsInitDone
                // is set before the reload.
                owner.loadMode = owner.modeCached;
                AdConfigHelper.hsInitDone = true;
                AdHelper.loadInterstitial(owner.context, AdController.getInstance().listener);
            }
        }
    }

    @Override
    public final void onInterstitialAdLoadFail(AdError adError) {
        // These defaults hold when adError is null or its code is not numeric; because parsing
        // comes first, a code of "abc" leaves -100 and an empty message even when a description
        // exists.
        int errorCode = -100;
        String errorMessage = "";
        if (adError != null) {
            try {
                errorCode = Integer.parseInt(adError.getCode());
                errorMessage = adError.getDesc();
            } catch (Exception e) {
                AdLogger.error("GAD_Interstitial", "Can not get error code from adError,use default error code -100.");
            }
        }
        AdLogger.error("GAD_Interstitial", "On interstitial ad error by top on, the code = " + errorCode + ",the message = " + errorMessage);
        GameAnalytics.tracker(owner.trackingTemplate.loadFailed(errorCode, errorMessage, owner.loadMode).bundle);
        owner.loading = false;
        // Without a context no retry is tried: the listener gets the error and the owner is
        // released.
        if (owner.context == null) {
            AdLogger.info("GAD_Interstitial", "Can not get context,maybe reward is on destroy by top on. Stop to retry.");
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(errorCode, errorMessage);
            }
            owner.release();
            return;
        }
        // released is false after a failure and true after a success.
        owner.released = false;
        // When retrying, the listener is handed to retryLoad instead of being called here.
        if (RetryConfig.instance.enabled) {
            owner.retryLoad(errorCode, errorMessage, loadListener);
        } else if (loadListener != null) {
            loadListener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }

    @Override
    public final void onInterstitialAdLoaded() {
        AdLogger.info("GAD_Interstitial", "On interstitial ad loaded successful by top on.");
        // A load that finishes after the context is gone is released without calling any listener.
        if (owner.context == null) {
            AdLogger.error("GAD_Interstitial", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
            owner.release();
            return;
        }
        owner.released = true;
        // Passing null removes every pending callback and message on the owner's handler; the
        // counters restart from zero for the next failure.
        owner.handler.removeCallbacksAndMessages(null);
        owner.retryCount = 0;
        owner.networkRetryCount = 0;
        owner.networkRetryPending = false;
        GameAnalytics.tracker(owner.trackingTemplate.loaded(owner.loadMode).bundle);
        owner.loading = false;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    @Override
    public final void onInterstitialAdShow(ATAdInfo aTAdInfo) {
        owner.showing = true;
        AdLogger.notice("GAD_Interstitial", "On interstitial ad show by top on.");
        // With ad info, the shown event carries the network firm id; otherwise a plain shown event
        // is sent.
        if (aTAdInfo != null) {
            GameAnalytics.tracker(owner.trackingTemplate.shownBy(aTAdInfo.getNetworkFirmId() + "").bundle);
        } else {
            GameAnalytics.tracker(owner.trackingTemplate.shown().bundle);
        }
        if (showListener != null) {
            showListener.onShow();
        }
    }

    @Override
    public final void onInterstitialAdVideoEnd(ATAdInfo aTAdInfo) {
        AdLogger.info("GAD_Interstitial", "On interstitial video ad end loaded by top on.");
    }

    @Override
    public final void onInterstitialAdVideoError(AdError adError) {
        // Zeroes the time that a click sets and clears showing before anything is reported.
        AnalyticsHolder.instance.lastReportTime = 0L;
        owner.showing = false;
        if (adError != null) {
            AdLogger.error("GAD_Interstitial", "On interstitial video ad error by top on. The error code = " + adError.getCode() + ", the message = " + adError.getDesc());
            // -1 is used when the code is not numeric; with a null adError nothing is reported,
            // but the interstitial is still dropped.
            int errorCode = -1;
            try {
                errorCode = Integer.parseInt(adError.getCode());
            } catch (Exception e) {
                AdLogger.error("GAD_Interstitial", "Parse error code to int error by top on.");
            }
            GameAnalytics.tracker(owner.trackingTemplate.showFailed(errorCode, adError.getDesc()).bundle);
            if (showListener != null) {
                showListener.onShowFailed(errorCode, adError.getDesc());
            }
        }
        // The failed interstitial is dropped from the owner.
        owner.interstitial = null;
    }

    @Override
    public final void onInterstitialAdVideoStart(ATAdInfo aTAdInfo) {
        owner.showing = true;
        AdLogger.info("GAD_Interstitial", "On interstitial video ad start by top on.");
    }
}
