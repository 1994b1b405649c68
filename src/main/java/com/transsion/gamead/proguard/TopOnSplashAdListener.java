/*
 * Handles TopOn splash callbacks for one load request of an AppOpenTopOnAd, updating that owner's
 * state, analytics and the shared OpenAdDispatcher. Success clears the loading flag, retry
 * counters and all pending handler work. A load error either goes to owner.retryLoad when
 * AdRetryPolicy is enabled or is reported to the dispatcher at once. Show, click and dismiss are
 * passed to the dispatcher's current show listener when one is set.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAdDispatcher;
import com.transsion.gamead.impl.BaseOpenAdManager;

public final class TopOnSplashAdListener implements ATSplashAdListener {

    public final AppOpenTopOnAd owner;
    /**
     * Tags the loaded and load-failed events so they can be matched to the load call that created
     * this listener.
     */
    public final int requestId;

    public TopOnSplashAdListener(AppOpenTopOnAd owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;

    }

    @Override
    public final void onAdLoaded(boolean isTimeout) {
        owner.isLoadingAd = false;
        AdLogger.info("GAD_Open", "Loaded open ad by TopOn.");
        BaseOpenAdManager.notifyLoaded();
        GameAnalytics.tracker(owner.openAdTracker.loadedEvent(requestId).bundle);
        // released is true after a successful load; onNoAdError sets it back to false.
        owner.released = true;
        // Passing null removes every pending callback and message on the owner's handler,
        // including any scheduled retry.
        owner.handler.removeCallbacksAndMessages(null);
        owner.retryCount = 0;
        owner.networkRetryCount = 0;
        owner.retryScheduled = false;
    }

    @Override
    public final void onNoAdError(AdError adError) {
        // Defaults used when adError is null or its code is not an integer; if parseInt fails, msg
        // stays "" because getDesc is never reached.
        int errorCode = -100;
        String msg = "";
        if (adError != null) {
            try {
                errorCode = Integer.parseInt(adError.getCode());
                msg = adError.getDesc();
            } catch (Exception e) {
                AdLogger.error("GAD_Open", "Can not get error code from adError,use default error code -100.");
            }
        }

        owner.isLoadingAd = false;
        AdLogger.error("GAD_Open", "Load top on ad error, the code = "
                + errorCode
                + ",message = " + msg);
        GameAnalytics.tracker(
                owner.openAdTracker.loadFailedEvent(errorCode, msg, requestId).bundle);
        owner.released = false;
        // Retry is delegated to the owner only while the policy is enabled; otherwise the failure
        // reaches the dispatcher immediately.
        if (AdRetryPolicy.INSTANCE.enabled) {
            owner.retryLoad(errorCode, msg);
        } else {
            OpenAdDispatcher.getInstance().notifyLoadFailed(errorCode, msg);
        }
    }

    @Override
    public final void onAdShow(ATAdInfo atAdInfo) {
        AdLogger.info("GAD_Open", "Show open ad by TopOn.");
        if (atAdInfo != null) {
            // The network firm id is sent as a string; with no ad info the default impression
            // event is used.
            GameAnalytics.tracker(
                    owner.openAdTracker.impressionEvent("" + atAdInfo.getNetworkFirmId()).bundle);
        } else {
            GameAnalytics.tracker(owner.openAdTracker.defaultImpressionEvent().bundle);
        }
        // The listener is read from the dispatcher on each callback, so one set after loading
        // still receives events; null skips the call.
        OnOpenAppShowListener showListener = OpenAdDispatcher.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdShowed();
        }
    }

    @Override
    public final void onAdClick(ATAdInfo atAdInfo) {
        AdLogger.info("GAD_Open", "Click open ad by TopOn.");
        OnOpenAppShowListener showListener = OpenAdDispatcher.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdClicked();
        }
        GameAnalytics.tracker(owner.openAdTracker.clickEvent().bundle);
    }

    @Override
    public final void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        AdLogger.info("GAD_Open", "Close open ad by TopOn.");
        GameAnalytics.tracker(owner.openAdTracker.closeEvent().bundle);
        OnOpenAppShowListener showListener = OpenAdDispatcher.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdDismissed();
        }
        // After each dismissal, the next open ad is loaded in the cached mode.
        owner.onErrorCode(owner.modeCached);
    }

    @Override
    public final void onAdLoadTimeout() {
        // A timeout goes straight to the dispatcher as -120, with no retry and no load-failed
        // event. released is left as it was.
        owner.isLoadingAd = false;
        AdLogger.warn("GAD_Open", "Load open ad time out by TopOn.");
        OpenAdDispatcher.getInstance().notifyLoadFailed(-120, "Load open ad time out by TopOn.");
    }
}
