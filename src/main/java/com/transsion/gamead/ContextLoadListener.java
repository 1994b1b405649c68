/*
 * Wraps a caller's listener for interstitial loads made with a stored context. A success is
 * forwarded and followed by another load with no listener; a failure is not forwarded but retried
 * once.
 */
package com.transsion.gamead;

import android.content.Context;

import com.transsion.gamead.impl.BaseInterstitialAd;
import com.transsion.gamead.proguard.AdImplProvider;

public final class ContextLoadListener implements GameAdLoadListener {

    public final AdController adController;
    public final GameAdLoadListener listener;
    public final Context context;

    public ContextLoadListener(AdController adController, GameAdLoadListener listener, Context context) {
        this.adController = adController;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
        BaseInterstitialAd interstitialAd = AdImplProvider.INSTANCE.getInterstitialAd();
        if (interstitialAd != null) {
            interstitialAd.loadAd(context, null);
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode, String errorMessage) {
        // The retry gets the caller's listener directly instead of this wrapper, so a second
        // failure reaches the caller and no further retry follows.
        BaseInterstitialAd interstitialAd = AdImplProvider.INSTANCE.getInterstitialAd();
        if (interstitialAd != null) {
            interstitialAd.loadAd(context, listener);
        }
    }
}
