/*
 * Receives the hs callbacks for one TInterstitialAd request and applies them to the
 * TornetraInterstitialImpl that made it. It updates the impl's loading, showing, canLoad, released
 * and ad fields and notifies its load or show listener. Each callback also sends a tracking event
 * built from trackingTemplate with the AdditionalInfo as JSON. A load failure ends in release when
 * the context is gone, in retryLoad when AdFlags enables retries, or otherwise in a report to the
 * load listener. A close may start the next load through AdHelper when interstitial preloading is
 * allowed.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdController;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class TornetraInterstitialListener extends TAdditionalListener {

    public final TornetraInterstitialImpl adImpl;

    public TornetraInterstitialListener(TornetraInterstitialImpl adImpl) {
        this.adImpl = adImpl;
    }

    @Override
    public final void onClick(TAdNativeInfo tAdNativeInfo, AdditionalInfo additionalInfo) {
        AdLogger.debug("GAD_Interstitial", "On interstitial ad was click by hs.");
        // The click event carries the serialised AdditionalInfo instead of a response id.
        GameAnalytics.tracker(adImpl.trackingTemplate
                .setClickHsInfo(adImpl.gson.toJson(additionalInfo)).bundle);
        if (null != adImpl.showListener) {
            adImpl.showListener.onClick();
        }
    }

    @Override
    public final void onClosed(int i) {
        AdLogger.debug("GAD_Interstitial", "On interstitial ad was close by hs.");
        adImpl.showing = false;
        GameAnalytics.tracker(adImpl.trackingTemplate.setCloseNoId().bundle);

        // canLoad must be true again after a close, because TornetraInterstitialImpl.load refuses
        // with -100 while it is false.
        adImpl.canLoad = true;
        if (null != adImpl.showListener) {
            adImpl.showListener.onClose();
        }

        if (AdConfigHelper.canInterstitialPreload()) {
            AdLogger.info("GAD_Interstitial", "Auto load next interstitial by hs.");
            // Dropping the reference makes isReady give false for the closed ad before the next
            // request assigns a new one.
            adImpl.tornetraInterstitial = null;
            synchronized (this) {
                AdConfigHelper.hsInitDone = true;
                AdHelper.loadInterstitial(adImpl.context, AdController.getInstance().listener);
            }
        }
    }

    @Override
    public final void onLoadFailure(TAdErrorCode loadAdError, AdditionalInfo additionalInfo) {

        AdLogger.error("GAD_Interstitial",
                "On interstitial ad error by hs, the code = " + loadAdError.getErrorCode()
                        + ",the message = " + loadAdError.getErrorMessage());

        // Cleared first so isReady and destroyAd see no request in flight during the retry or
        // listener calls below.
        adImpl.loading = false;
        if (null != adImpl.tornetraInterstitial) {
            // The failed ad is destroyed and dropped, so the next load starts from a null
            // reference.
            adImpl.tornetraInterstitial.destroy();
            adImpl.tornetraInterstitial = null;
        }
        if (null == adImpl.context) {
            AdLogger.info("GAD_Interstitial", "Can not get context,maybe reward is on destroy. Stop to retry.");
            if (null != adImpl.loadListener) {
                adImpl.loadListener.onAdFailedToLoad(loadAdError.getErrorCode(), loadAdError.getErrorMessage());
            }
            adImpl.release();
        } else {
            // With a live context, released is set back to false, the opposite of onLoadSuccess,
            // before any retry or failure report.
            adImpl.released = false;
            if (AdFlags.retryFlags.enabled) {
                adImpl.retryLoad(loadAdError.getErrorCode(), loadAdError.getErrorMessage(), adImpl.loadListener);
            } else {
                if (null != adImpl.loadListener) {
                    adImpl.loadListener.onAdFailedToLoad(loadAdError.getErrorCode(), loadAdError.getErrorMessage());
                }
            }
        }

        // Tracked last, after the retry or release decision above.
        GameAnalytics.tracker(adImpl.trackingTemplate
                .setLoadFailHsInfo(adImpl.gson.toJson(additionalInfo), loadAdError.getErrorCode()
                        , loadAdError.getErrorMessage(), adImpl.loadMode)
                .bundle);
    }

    @Override
    public final void onLoadSuccess(AdditionalInfo additionalInfo) {
        AdLogger.info("GAD_Interstitial", "On internal ad was loaded by hs.");
        if (null == adImpl.context) {
            AdLogger.error("GAD_Interstitial",
                    "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
            // A success arriving after the context is gone only releases; the load listener is not
            // told.
            adImpl.release();
        } else {
            adImpl.released = true;
            // Queued handler messages are removed and the retry counters zeroed, so nothing left
            // by earlier attempts runs after this success and the next failure counts from zero.
            adImpl.handler.removeCallbacksAndMessages(null);
            adImpl.retryCount = 0;
            adImpl.networkRetryCount = 0;
            adImpl.networkRetryPending = false;
            GameAnalytics.tracker(adImpl.trackingTemplate
                    .setLoadSuccessHsInfo(adImpl.loadMode, adImpl.gson.toJson(additionalInfo))
                    .bundle);
            // loading must be false before onAdLoaded because isReady requires it; a listener that
            // calls isReady from onAdLoaded then sees the new ad as ready when hasAd is true.
            adImpl.loading = false;
            if (null != adImpl.loadListener) {
                adImpl.loadListener.onAdLoaded();
            }
        }
    }

    @Override
    public final void onShow(TAdNativeInfo tAdNativeInfo, AdditionalInfo additionalInfo) {
        adImpl.showing = true;
        // Concatenating with an empty string turns the source into text whatever its type; a null
        // reference would become the text null.
        String sourceValue = additionalInfo.getSource() + "";
        AdLogger.debug("GAD_Interstitial",
                "On interstitial ad was show by hs. The ad source = " + sourceValue);
        GameAnalytics.tracker(adImpl.trackingTemplate
                .setShowSuccessHsInfo(adImpl.gson.toJson(additionalInfo), sourceValue).bundle);

        if (null != adImpl.showListener) {
            adImpl.showListener.onShow();
        }
    }

    @Override
    public final void onShowError(TAdErrorCode tAdErrorCode, AdditionalInfo additionalInfo) {

        AnalyticsHolder.tracker.lastReportTime = 0L;
        // canLoad and showing are reset before the listener runs, so the listener can start a new
        // load from onShowFailed without being refused with -100.
        adImpl.canLoad = true;
        adImpl.showing = false;
        // These defaults, -1 and an empty message, are used when the SDK passes no error code
        // object.
        int showErrorCode = -1;
        String showErrorMsg = "";
        if (null != tAdErrorCode) {
            showErrorCode = tAdErrorCode.getErrorCode();
            showErrorMsg = tAdErrorCode.getErrorMessage();
        }

        AdLogger.error("GAD_Interstitial", "Show hs interstitial error ,the error code = "
                + showErrorCode + ", error message = " + showErrorMsg);

        if (null != adImpl.showListener) {
            adImpl.showListener.onShowFailed(showErrorCode, showErrorMsg);
        }
        // Dropped after the listener was told, so isReady stays false until the next load assigns
        // a new ad.
        adImpl.tornetraInterstitial = null;

        GameAnalytics.tracker(adImpl.trackingTemplate.setShowFailHsInfo(
                adImpl.gson.toJson(additionalInfo), showErrorCode, showErrorMsg).bundle);

    }

    @Override
    public final void onShowed(AdditionalInfo additionalInfo) {
        AdLogger.info("GAD_Interstitial", "On get ad price by hs.");
        // Price information for the shown ad is tracked as JSON only; no listener is notified.
        GameAnalytics.tracker(adImpl.trackingTemplate.setShowPrice(adImpl.gson.toJson(additionalInfo)).bundle);
    }

    @Override
    public final void onTrigger(AdditionalInfo additionalInfo) {
        AdLogger.info("GAD_Interstitial", "On trigger by hs.");
        // The trigger event records the loadMode that the current request was started with.
        GameAnalytics.tracker(adImpl.trackingTemplate
                .setCallLoadType(adImpl.loadMode, adImpl.gson.toJson(additionalInfo)).bundle);
    }

    @Override
    public final void onTriggerShow(AdditionalInfo additionalInfo) {
        AdLogger.info("GAD_Interstitial", "On trigger show by hs.");
        GameAnalytics.tracker(adImpl.trackingTemplate.setCallShowHsInfo(adImpl.gson.toJson(additionalInfo)).bundle);
    }
}
