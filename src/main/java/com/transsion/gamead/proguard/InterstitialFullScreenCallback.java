/*
 * Handles full-screen events from a Google Mobile Ads interstitial for an AdmobInterstitialImpl
 * owner. It updates the owner's showing flag and ad reference, tracks each event through the
 * owner's eventBuilder, and passes it to an optional GameAdShowListener. On close or show failure
 * the owner's interstitialAd is cleared after tracking, so that reference cannot be shown again.
 * On close a new interstitial load starts if config allows preload. Show success stores the
 * response and ad source ids on the owner so later events can carry them.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdController;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public final AdmobInterstitialImpl owner;

    public final GameAdShowListener listener;

    /**
     * Activity used to start the next interstitial load after close.
     */
    public final Activity activity;


    public InterstitialFullScreenCallback(
            AdmobInterstitialImpl owner,
            GameAdShowListener listener,
            Activity activity
    ) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdLogger.info("GAD_Interstitial", "On interstitial ad clicked by admob.");
        // Read once into a local so the null check and the response id read use the same
        // reference.
        InterstitialAd tempAd = owner.interstitialAd;
        if (tempAd != null) {
            GameAnalytics.tracker(
                    owner.eventBuilder.setClick(tempAd.getResponseInfo().getResponseId()).params);
        } else {
            GameAnalytics.tracker(
                    owner.eventBuilder.setClickNoId().params);
        }
        if (this.listener != null) {
            this.listener.onClick();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdLogger.info("GAD_Interstitial", "On close interstitial ad by admob.");
        InterstitialAd tempAd = owner.interstitialAd;
        if (tempAd != null) {
            GameAnalytics.tracker(
                    owner.eventBuilder.setClose(tempAd.getResponseInfo().getResponseId()).params);
            // Cleared after tracking so the close event still carries this ad's response id.
            owner.interstitialAd = null;
        } else {
            GameAnalytics.tracker(
                    owner.eventBuilder.setCloseNoId().params);
        }
        owner.showing = false;
        if (this.listener != null) {
            this.listener.onClose();
        }
        if (AdConfigHelper.canInterstitialPreload()) {
            AdLogger.info("GAD_Interstitial", "Auto load interstitial ad while ad close by admob.");
            // The lock is this callback object, so it orders only calls made through this same
            // instance.
            synchronized (this) {
                AdConfigHelper.hsInitDone = true;
                // The new load reports to the controller's shared listener, not to the show
                // listener held here.
                AdHelper.loadInterstitial(this.activity, AdController.getInstance().listener);
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Resets the shared tracker's last report time to 0, while a click stores the current
        // elapsed time.
        AnalyticsHolder.tracker.lastReportTime = 0L;
        owner.showing = false;
        AdLogger.error("GAD_Interstitial", "On interstitial ad show failed by admob." +
                " The error code = " + adError.getCode() + ",error message = " + adError.getMessage());
        if (owner.interstitialAd != null) {
            GameAnalytics.tracker(
                    owner.eventBuilder.setShowFail(adError.getCode(), adError.getMessage(), owner.interstitialAd.getResponseInfo().getResponseId())
                            .params
            );
            owner.interstitialAd = null;
        } else {
            GameAnalytics.tracker(
                    owner.eventBuilder.setShowError(adError.getCode(), adError.getMessage()).params
            );
        }
        if (this.listener != null) {
            this.listener.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdLogger.info("GAD_Interstitial", "On interstitial ad was impression by admob.");
        // showing is set on impression as well as on show, so whichever callback arrives first
        // marks the ad as showing.
        owner.showing = true;
        if (this.listener != null) {
            this.listener.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        owner.showing = true;
        AdLogger.info("GAD_Interstitial", "On interstitial ad was show by admob.");
        if (owner.interstitialAd != null) {
            final ResponseInfo responseInfo = owner.interstitialAd.getResponseInfo();
            final AdapterResponseInfo info = responseInfo.getLoadedAdapterResponseInfo();
            owner.responseId = responseInfo.getResponseId();
            // When the response has no loaded adapter info, the owner keeps whatever ad source id
            // it held before.
            if (info != null) {
                owner.adSourceId = info.getAdSourceId();
            }
        }
        owner.showing = true;
        GameAnalytics.tracker(
                owner.eventBuilder.setShowSuccessWithIds(owner.adSourceId, owner.responseId).params
        );
        if (this.listener != null) {
            this.listener.onShow();
        }
    }
}
