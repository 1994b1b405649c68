/*
 * Takes a successfully loaded AdMob native ad and installs it in the owning AdMobNativeAd,
 * destroying any ad held before. It then stops the owner's network-state observation, clears its
 * retry count and loading flag, calls the optional loadListener, and tracks a successful load
 * event.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.game.analytics.GameAnalytics;

public final class AdmobNativeListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdMobNativeAd owner;

    public AdmobNativeListener(AdMobNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdLogger.log("GAD_Native", "On native ad load successful by admob.");
        // The previous ad is destroyed before its reference is overwritten, since it can no longer
        // be reached once replaced.
        if (this.owner.admobNativeAd != null) {
            this.owner.admobNativeAd.destroy();
        }

        this.owner.admobNativeAd = nativeAd;
        this.owner.removeNetStateObserver();
        this.owner.loadRetryCount = 0;
        this.owner.loading = false;

        if (this.owner.loadListener != null) {
            AdLogger.log(
                    "GAD_Process",
                    AdMobNativeAd.class.getSimpleName().concat("load call back."));
            this.owner.loadListener.onAdLoaded();
        }
        GameAnalytics.tracker(
                owner.analyticsHelper.loadEvent(true)
                        .params);
    }
}
