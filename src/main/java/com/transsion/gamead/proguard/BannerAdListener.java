/*
 * Receives callbacks from the hs banner SDK for one HsBannerAd and turns each into a GameAnalytics
 * event and, where a listener exists, a call on the banner's listener. Every event is built on the
 * banner's shared eventBuilder params, so each handler puts the keys it needs and removes keys
 * left by earlier events before tracking. Load success resets the banner's loading flags and retry
 * counters. Load failure is first passed to banner.onLoadFailed, which chooses between retrying
 * and notifying the listener. Ad info objects are serialized to JSON with the banner's Gson and
 * sent as hsInfo.
 */
package com.transsion.gamead.proguard;

import android.os.SystemClock;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.GameAnalytics;

public final class BannerAdListener extends TAdditionalListener {

    /**
     * The banner whose flags, counters and listener this object updates. HsBannerAd.load creates a
     * new listener for it on each load.
     */
    public final HsBannerAd banner;

    public BannerAdListener(HsBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void onLoadSuccess(AdditionalInfo adInfo) {
        banner.loading = false;
        banner.loaded = true;
        // Both retry counters go back to zero so a later failure starts a fresh retry sequence.
        banner.retryCount = 0;
        banner.networkRetryCount = 0;
        AdLogger.info("GAD_Banner", "On banner loaded by hs");
        banner.eventBuilder.params.putString("action", "load");
        banner.eventBuilder.params.putString("hsInfo", banner.gson.toJson(adInfo));
        banner.eventBuilder.params.putInt("result", 1);
        // Removed so failure details or ids from an earlier event are not sent with this success
        // report.
        banner.eventBuilder.params.remove("code");
        banner.eventBuilder.params.remove("msg");
        banner.eventBuilder.params.remove("adSourceId");
        banner.eventBuilder.params.remove("responseId");
        GameAnalytics.tracker(banner.eventBuilder.params);
        if (banner.listener != null) {
            banner.listener.onAdLoaded();
        }
    }

    @Override
    public void onLoadFailure(TAdErrorCode errorCode, AdditionalInfo adInfo) {
        // Flags and the retry or listener handling happen in banner.onLoadFailed. This method only
        // adds the failure event with code and message.
        banner.onLoadFailed(errorCode.getErrorCode(), errorCode.getErrorMessage());
        String hsInfo = banner.gson.toJson(adInfo);
        banner.eventBuilder.params.putString("action", "load");
        banner.eventBuilder.params.putString("hsInfo", hsInfo);
        banner.eventBuilder.params.putInt("result", 0);
        banner.eventBuilder.params.putInt("code", errorCode.getErrorCode());
        banner.eventBuilder.params.putString("msg", errorCode.getErrorMessage());
        banner.eventBuilder.params.remove("adSourceId");
        banner.eventBuilder.params.remove("responseId");
        GameAnalytics.tracker(banner.eventBuilder.params);
    }

    @Override
    public void onShow(TAdNativeInfo info, AdditionalInfo adInfo) {
        AdLogger.info("GAD_Banner", "On banner show by hs." +
                " The ad source code is =" + adInfo.getSource());
        GameAnalytics.tracker(
                banner.eventBuilder.setShowSuccessHsInfo(banner.gson.toJson(adInfo), String.valueOf(adInfo.getSource()))
                        .params
        );
        if (banner.listener != null) {
            banner.listener.onAdImpression();
        }
    }

    @Override
    public void onShowError(TAdErrorCode errorCode, AdditionalInfo adInfo) {
        // Defaults used when errorCode is null: code -1 and an empty message.
        int code = -1;
        String message = "";

        if (errorCode != null) {
            code = errorCode.getErrorCode();
            message = errorCode.getErrorMessage();
        }
        AdLogger.error("GAD_Banner", "Show banner error by hs." +
                " The error code is =" + code + ",error message = " + message);
        GameAnalytics.tracker(banner.eventBuilder.setShowFailHsInfo(
                banner.gson.toJson(adInfo),
                        code,
                        message)
                .params);
    }


    @Override
    public void onClick(TAdNativeInfo info, AdditionalInfo adInfo) {
        AdLogger.info("GAD_Banner", "On banner clicked by hs");
        // Stores the click time in the shared tracker as elapsedRealtime, a clock counted from
        // boot that wall-clock changes do not move.
        AnalyticsHolder.tracker.lastReportTime = SystemClock.elapsedRealtime();
        GameAnalytics.tracker(banner.eventBuilder.setClickHsInfo(banner.gson.toJson(adInfo)).params);
        if (this.banner.listener != null) {
            this.banner.listener.onAdOpened();
        }

    }

    @Override
    public void onShowed(AdditionalInfo adInfo) {
        AdLogger.info("GAD_Banner", "On get ad price by hs.");
        // The ad info JSON is sent as a price event.
        GameAnalytics.tracker(banner.eventBuilder.setShowPrice(banner.gson.toJson(adInfo)).params);
    }

    @Override
    public void onClosed(int closeType) {
        // Any close type is reported, since closeType is not inspected.
        banner.close();
    }

    @Override
    public void onTrigger(AdditionalInfo adInfo) {
        AdLogger.info("GAD_Banner", "On trigger by hs.");
        String hsInfo = banner.gson.toJson(adInfo);
        // The action "onCallLoad" marks the SDK's load trigger. Type, result, error and id keys
        // left by other events are removed, so only action and hsInfo describe it.
        banner.eventBuilder.params.putString("action", "onCallLoad");
        banner.eventBuilder.params.putString("hsInfo", hsInfo);
        banner.eventBuilder.params.remove("type");
        banner.eventBuilder.params.remove("result");
        banner.eventBuilder.params.remove("code");
        banner.eventBuilder.params.remove("msg");
        banner.eventBuilder.params.remove("adSourceId");
        banner.eventBuilder.params.remove("responseId");
        GameAnalytics.tracker(banner.eventBuilder.params);
    }

    @Override
    public void onTriggerShow(AdditionalInfo adInfo) {
        AdLogger.info("GAD_Banner", "On trigger show by hs.");
        GameAnalytics.tracker(banner.eventBuilder.setCallShowHsInfo(banner.gson.toJson(adInfo)).params);

    }
}
