package com.transsion.gamead;

import android.content.Context;

import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.EventReporterHolder;

/**
 * Interstitial helpers for the SDK's own reloads.
 */
public final class AdHelper {

    public static void loadInterstitial(Context context, GameAdLoadListener listener) {
        AdController.loadAd(context, listener);
    }

    /** True when the online interstitial is loaded or the offline one is ready. */
    public static boolean isInterstitialReady() {
        return AdImplProvider.INSTANCE.getInterstitialAd().isAdLoaded() || EventReporterHolder.reporter.offlineAd.ready;
    }
}
