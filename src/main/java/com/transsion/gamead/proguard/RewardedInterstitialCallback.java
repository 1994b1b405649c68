/*
 * Relays the full-screen events of a rewarded interstitial ad from the Google Mobile Ads SDK to
 * the RewardInterstitialManager's show listener and to analytics events built from its
 * eventBuilder. The show handler stores the ad's response id in manager.scene and its ad source id
 * in manager.placement, the same fields PaidEventListener reads for revenue events. Show failure
 * and dismissal clear manager.loadedAd, and later events then use the variants without a response
 * id. When preloading is allowed, dismissal also resets the load mode and calls manager.isAdReady.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class RewardedInterstitialCallback extends FullScreenContentCallback {
    public final RewardInterstitialManager manager;

    public RewardedInterstitialCallback(RewardInterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The listener hears of the show before the ids are read and the show event is tracked.
        if (manager.showListener != null) {
            manager.showListener.onShow();
        }
        AdLogger.info("GAD_RewardInterstitial", "On reward interstitial ad show by admob.");
        if (manager.loadedAd != null) {
            ResponseInfo adResponseInfo = manager.loadedAd.getResponseInfo();
            // When no ad or no adapter info is present, scene and placement keep their values from
            // an earlier show. The app open callback, by contrast, resets its response id to
            // empty.
            manager.scene = adResponseInfo.getResponseId();
            AdapterResponseInfo loadedAdapterResponseInfo = adResponseInfo.getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo != null) {
                manager.placement = loadedAdapterResponseInfo.getAdSourceId();
            }
        }
        GameAnalytics.tracker(manager.eventBuilder.setShowSuccessWithIds(manager.placement, manager.scene).params);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdLogger.debug("GAD_RewardInterstitial", "On reward interstitial ad impression by admob.");
        // Impressions are only logged and forwarded; no analytics event is tracked for them.
        if (manager.showListener != null) {
            manager.showListener.onAdImpression();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Called when ad fails to show.
        AdLogger.error("GAD_RewardInterstitial", "On reward interstitial ad failed to show by admob. The error code = " + adError.getCode() + ", the error message = " + adError.getMessage());
        if (manager.loadedAd != null) {
            // Tracked with the response id while the ad is still held, then the ad is dropped so
            // it cannot be shown again.
            GameAnalytics.tracker(manager.eventBuilder.setShowFail(adError.getCode(), adError.getMessage(), manager.loadedAd.getResponseInfo().getResponseId()).params);
            manager.loadedAd = null;
        } else {
            GameAnalytics.tracker(manager.eventBuilder.setShowError(adError.getCode(), adError.getMessage()).params);
        }
        if (manager.showListener != null) {
            manager.showListener.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdLogger.info("GAD_RewardInterstitial", "On close reward interstitial ad by admob.");
        if (manager.loadedAd != null) {
            // Tracked before loadedAd is cleared, so a normal close still carries the response id.
            GameAnalytics.tracker(manager.eventBuilder.setClose(manager.loadedAd.getResponseInfo().getResponseId()).params);
        } else {
            GameAnalytics.tracker(manager.eventBuilder.setCloseNoId().params);
        }
        // Called when fullscreen content is dismissed.
        // Set the ad reference to null so you don't show the ad a second time.
        manager.loadedAd = null;
        if (manager.showListener != null) {
            manager.showListener.onClose();
        }
        if (AdConfigHelper.canRewardPreload()) {
            // loadMode is set back to modeCached before the reload, so the next load is recorded
            // in that mode.
            manager.loadMode = manager.modeCached;
            AdLogger.debug("GAD_RewardInterstitial", "Auto load next reward interstitial ad by admob.");
            manager.isAdReady();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // Called when a click is recorded for an ad.
        AdLogger.info("GAD_RewardInterstitial", "On click reward interstitial ad by admob.");
        if (manager.loadedAd != null) {
            // A click does not clear loadedAd, so a later close can still report the response id.
            GameAnalytics.tracker(manager.eventBuilder.setClick(manager.loadedAd.getResponseInfo().getResponseId()).params);
        } else {
            GameAnalytics.tracker(manager.eventBuilder.setClickNoId().params);
        }
        if (manager.showListener != null) {
            manager.showListener.onClick();
        }
    }
}
