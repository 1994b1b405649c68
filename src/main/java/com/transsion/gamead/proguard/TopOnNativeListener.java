/*
 * Handles TopOn native-ad load results for the owning TopOnNativeAd. On success it stops
 * network-state observation, clears the retry count and loading flag, calls the optional
 * loadListener and tracks a successful load; no ad object is stored here. On failure it logs,
 * passes the code and description to the owner's handleLoadFailure, and tracks a failed load.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseNativeAd;

public final class TopOnNativeListener implements ATNativeNetworkListener {
    public final TopOnNativeAd owner;

    public TopOnNativeListener(TopOnNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeAdLoaded() {
        AdLogger.log("GAD_Native", "On native ad loaded by TopOn.");
        this.owner.removeNetStateObserver();
        final BaseNativeAd baseNativeAd = this.owner;
        baseNativeAd.loadRetryCount = 0;
        baseNativeAd.loading = false;
        if (baseNativeAd.loadListener != null) {
            AdLogger.log(
                    "GAD_Process",
                    TopOnNativeAd.class.getSimpleName().concat("load call back."));
            baseNativeAd.loadListener.onAdLoaded();
        }

        GameAnalytics.tracker(this.owner.analyticsHelper.loadEvent(true).params);
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        final String errorMessage = adError.getDesc();
        AdLogger.error("GAD_Native", "Load native ad error ,the error code = " + adError.getCode() + "," +
                "The error message = " + errorMessage);
        // TopOn reports the code as a String, so it must hold a decimal integer for
        // Integer.parseInt to succeed.
        this.owner.handleLoadFailure(Integer.parseInt(adError.getCode()), errorMessage);
        GameAnalytics.tracker(owner.analyticsHelper.loadEvent(false)
                .params);
    }
}
