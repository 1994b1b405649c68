/*
 * Relays the full-screen events of an app open ad from the Google Mobile Ads SDK to analytics
 * events and to the app-wide open-ad show listener. It reads and changes the public state of the
 * AppOpenAdManager it was built with. Each handler first checks manager.appOpenAd. When an ad is
 * still held, the event carries that ad's response id; otherwise a variant without an id is
 * tracked. Dismissal and show failure drop the held ad, and dismissal then asks the manager to
 * load again.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAdListeners;
import com.transsion.gamead.impl.BaseOpenAd;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;

    public AppOpenAdCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdLogger.debug("GAD_Open", "On open ad dismiss by admob.");
        if (manager.appOpenAd != null) {
            // The close event is tagged with the ad's response id before the reference is cleared,
            // because the id can no longer be read once the ad is dropped.
            GameAnalytics.tracker(manager.adRequest.setClose(manager.appOpenAd.getResponseInfo().getResponseId()).params);
            // Set the reference to null so isAdAvailable() returns false.
            manager.appOpenAd = null;
        } else {
            GameAnalytics.tracker(manager.adRequest.setCloseNoId().params);
        }

        OnOpenAppShowListener showListener = OpenAdListeners.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdDismissed();
        }
        // Starts the next load right after dismissal and passes manager.modeCached as the code
        // that onErrorCode records in its load event. onErrorCode still returns early if a load is
        // already pending.
        manager.onErrorCode(manager.modeCached);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        AdLogger.error("GAD_Open", "Fail to show open ad by admob, the code = " + adError.getCode() + ",the message = " + adError.getMessage());
        // Forwards the SDK code and message through BaseOpenAd.notifyError before tracking. Unlike
        // dismissal, no reload is started on this path.
        BaseOpenAd.notifyError(adError.getCode(), adError.getMessage());
        if (manager.appOpenAd != null) {
            GameAnalytics.tracker(manager.adRequest.setShowFail(adError.getCode(), adError.getMessage(), manager.appOpenAd.getResponseInfo().getResponseId()).params);
            manager.appOpenAd = null;
        } else {
            GameAnalytics.tracker(manager.adRequest.setShowError(adError.getCode(), adError.getMessage()).params);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        AdLogger.debug("GAD_Open", "Open ad is shown by admob.");
        OnOpenAppShowListener showListener = OpenAdListeners.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdShowed();
        }

        // The id is reset first, so a show with no held ad reports an empty response id rather
        // than the previous one. adSourceId is not reset, so it keeps its last value (initially
        // "-1") when no adapter info is returned.
        manager.responseId = "";
        if (manager.appOpenAd != null) {
            ResponseInfo adResponseInfo = manager.appOpenAd.getResponseInfo();
            manager.responseId = adResponseInfo.getResponseId();
            AdapterResponseInfo loadedAdapterResponseInfo = adResponseInfo.getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo != null) {
                manager.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
            }
        }
        GameAnalytics.tracker(manager.adRequest.setShowSuccessWithIds(manager.adSourceId, manager.responseId).params);
    }

    @Override
    public void onAdClicked() {
        AdLogger.debug("GAD_Open", "Open ad is clicked by admob.");
        OnOpenAppShowListener showListener = OpenAdListeners.getInstance().showListener;
        if (showListener != null) {
            showListener.onAdClicked();
        }
        if (manager.appOpenAd != null) {
            GameAnalytics.tracker(manager.adRequest.setClick(manager.appOpenAd.getResponseInfo().getResponseId()).params);
        } else {
            GameAnalytics.tracker(manager.adRequest.setClickNoId().params);
        }
    }
}
