/*
 * Routes AdMob ad-lifecycle callbacks for one native ad to its owning AdMobNativeAd. Each callback
 * logs, notifies the owner's optional showListener where relevant, and sends the matching
 * analytics event built by the owner's analyticsHelper. onAdLoaded only logs. A load failure goes
 * to the owner's handleLoadFailure before the failed-load event is tracked.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.transsion.game.analytics.GameAnalytics;

public final class AdmobNativeAdListener extends AdListener {
    public final AdMobNativeAd owner;

    public AdmobNativeAdListener(AdMobNativeAd owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdLogger.log("GAD_Native", "On native ad loaded by admob.");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdLogger.log("GAD_Native", "On native ad opened by admob.");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdLogger.log("GAD_Native", "On native ad clicked by admob.");
        // The click is tracked before the listener is told, so the event is sent even when no
        // showListener is set.
        GameAnalytics.tracker(
                this.owner.analyticsHelper.clickEvent().params);

        if (this.owner.showListener != null) {
            this.owner.showListener.onClick();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdLogger.log("GAD_Native", "On native ad impression by admob.");
        // An impression reaches the listener as two calls in order, onShow then onAdImpression,
        // and the event is tracked after both.
        if (this.owner.showListener != null) {
            this.owner.showListener.onShow();
            this.owner.showListener.onAdImpression();
        }

        GameAnalytics.tracker(
                this.owner.analyticsHelper.impressionEvent().params);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        final int errorCode = loadAdError.getCode();
        final String errorMessage = loadAdError.getMessage();
        AdLogger.log("GAD_Native", "On native ad failed to load by admob.Error code = "
                + errorCode + "," + "error message = " + errorMessage);
        AdLogger.log("GAD_Process", "Load ad fail, source message = AdMob native fail to load. error code = "
                + errorCode + ",error message = " + errorMessage);

        // AdMob's integer error code and message are handed to the owner unchanged; the
        // failed-load event is built only after that handling returns.
        this.owner.handleLoadFailure(errorCode, errorMessage);
        GameAnalytics.tracker(
                this.owner.analyticsHelper.loadEvent(false)
                        .params);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdLogger.log("GAD_Native", "On native ad closed by admob.");
        // showListener is null-checked in every callback because it is optional; the close event
        // is tracked either way.
        if (this.owner.showListener != null) {
            this.owner.showListener.onClose();
        }

        GameAnalytics.tracker(
                this.owner.analyticsHelper.closeEvent().params);
    }
}
