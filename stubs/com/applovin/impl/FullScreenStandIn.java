// Part of the AppLovin MAX stand-in: what its app-open, interstitial and rewarded ads share. A load
// posts onAdLoaded (or, while the test switch is set, onAdLoadFailed) on the main looper; while an
// ad is loaded or loading, another load asks nothing. A show posts displayed, the paid revenue, then
// hidden.
package com.applovin.impl;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public abstract class FullScreenStandIn {
    private final String adUnitId;
    private final MaxAdFormat format;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private boolean loading;

    protected FullScreenStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (loaded != null || loading) return;
        loading = true;
        StandInAd.post(() -> {
            loading = false;
            if (listener == null) return;
            if (StandInAd.failLoads) {
                StandInAd.log(format, adUnitId, "load failed");
                listener.onAdLoadFailed(adUnitId, StandInAd.noFill());
            } else {
                loaded = new StandInAd(adUnitId, format);
                StandInAd.log(format, adUnitId, "loaded");
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        StandInAd.post(() -> {
            if (listener == null) return;
            if (ad == null) {
                listener.onAdDisplayFailed(null, StandInAd.error(-24, "Ad not ready"));
                return;
            }
            StandInAd.log(format, adUnitId, "shown");
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    protected void onShown(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
