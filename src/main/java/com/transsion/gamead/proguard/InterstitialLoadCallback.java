/*
 * Receives load results for an AdmobInterstitialImpl owner's interstitial request. On failure it
 * tracks the error with the load mode and clears loading. It then releases the owner when its
 * context is gone, starts a retry when retries are enabled, or else reports the error to the
 * owner's loadListener. On success it stamps the load time, attaches a paid-event listener,
 * cancels pending handler work and resets all retry state before it stores the ad and tells the
 * loadListener.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.game.analytics.GameAnalytics;

import java.util.Date;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdmobInterstitialImpl owner;

    public InterstitialLoadCallback(AdmobInterstitialImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdLogger.error("GAD_Interstitial", "On interstitial ad error by admob, the code = " + loadAdError.getCode() +
                ",the message = " + loadAdError.getMessage());
        if (owner.interstitialAd != null) {
            GameAnalytics.tracker(
                    owner.eventBuilder.setLoadFailWithResponse(loadAdError.getCode(), loadAdError.getMessage(), owner.loadMode,
                                    owner.interstitialAd.getResponseInfo().getResponseId())
                            .params
            );
            owner.interstitialAd = null;
        } else {
            GameAnalytics.tracker(
                    owner.eventBuilder.setLoadFail(loadAdError.getCode(), loadAdError.getMessage(), owner.loadMode).params
            );
        }
        owner.loading = false;
        // A null context means the owner is being destroyed, so retrying stops here. The listener
        // hears of the failure before the owner is released.
        if (owner.context == null) {
            AdLogger.info("GAD_Interstitial", "Can not get context,maybe" +
                    " interstitial ad is on destroy by admob. Stop to retry.");
            if (owner.loadListener != null) {
                owner.loadListener.onAdFailedToLoad(loadAdError.getCode(),
                        loadAdError.getMessage());
            }
            owner.release();
            return;
        }
        owner.released = false;
        if (RetryConfig.instance.enabled) {
            owner.retryLoad(loadAdError.getCode(), loadAdError.getMessage(),
                    owner.loadListener);
        } else if (owner.loadListener != null) {
            owner.loadListener.onAdFailedToLoad(loadAdError.getCode(),
                    loadAdError.getMessage());
        }

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdLogger.info("GAD_Interstitial", "On internal ad was loaded by admob.");
        if (owner.context == null) {
            AdLogger.error("GAD_Interstitial", "Internal ad was loaded," +
                    "but context is null,maybe ad had bean destroy.");
            owner.release();
            return;
        }
        // Wall-clock milliseconds at which this load finished.
        owner.loadTimeMillis = new Date().getTime();
        if (interstitialAd != null) {
            interstitialAd.setOnPaidEventListener(new InterstitialPaidListener(owner, interstitialAd));
        }
        owner.released = true;
        // Passing null removes every callback and message on the owner's handler, which cancels
        // any retry still queued from an earlier failure.
        owner.handler.removeCallbacksAndMessages(null);
        owner.retryCount = 0;
        owner.networkRetryCount = 0;
        owner.networkRetryPending = false;
        String responseId = interstitialAd.getResponseInfo().getResponseId();
        GameAnalytics.tracker(owner.eventBuilder.setLoadSuccessWithResponse(owner.loadMode,responseId).params);
        owner.loading = false;
        // Stored after loading is cleared and just before the listener is told, so the listener
        // finds the ad in place.
        owner.interstitialAd = interstitialAd;
        if (owner.loadListener != null) {
            owner.loadListener.onAdLoaded();
        }
    }
}
