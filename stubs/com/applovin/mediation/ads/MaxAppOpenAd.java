// Stand-in for AppLovin MAX's app-open ad: a load posts onAdLoaded (or, when the test switch is set,
// onAdLoadFailed) on the main looper; a show posts displayed, then hidden.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loaded;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.post(() -> {
            if (listener == null) return;
            if (StandInAd.failLoads) {
                listener.onAdLoadFailed(adUnitId, StandInAd.noFill());
            } else {
                loaded = new StandInAd(adUnitId);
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
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
    }
}
