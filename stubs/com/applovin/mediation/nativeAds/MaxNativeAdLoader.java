// Stand-in for AppLovin MAX's native ad loader (template rendering): a load posts
// onNativeAdLoaded with the rendered view and pays the revenue, or, while the test switch is set,
// posts onNativeAdLoadFailed.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StandInAd.post(() -> {
            if (listener == null) return;
            if (StandInAd.failLoads) {
                StandInAd.log(MaxAdFormat.NATIVE, adUnitId, "load failed");
                listener.onNativeAdLoadFailed(adUnitId, StandInAd.noFill());
                return;
            }
            MaxAd ad = new StandInAd(adUnitId, MaxAdFormat.NATIVE);
            StandInAd.log(MaxAdFormat.NATIVE, adUnitId, "loaded");
            listener.onNativeAdLoaded(new MaxNativeAdView(adUnitId, context), ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    /**
     * This stub only logs; the MAX loader releases the given native ad there.
     */
    public void destroy(MaxAd ad) {
        StandInAd.log(MaxAdFormat.NATIVE, adUnitId, "destroyed");
    }
}
