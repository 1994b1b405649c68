/*
 * Forwards Google full-screen events for a rewarded ad to the RewardAdManager it was built with.
 * Each event is recorded through the manager's shared eventParams and then passed to its
 * showListener when one is set. Events carry the ad's response id while rewardedAd is still held
 * and fall back to the NoId variants otherwise. Dismissal and show failure both drop rewardedAd,
 * and dismissal may also start the next load when reward preloading is allowed.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class AdmobRewardCallback extends FullScreenContentCallback {

    public final RewardAdManager rewardImpl;

    public AdmobRewardCallback(RewardAdManager rewardImpl) {
        this.rewardImpl = rewardImpl;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdLogger.debug("GAD_Reward", "On click reward ad by admob.");
        // The branch depends on whether the manager still holds the ad, which close and show
        // failure clear.
        if (null != rewardImpl.rewardedAd) {
            ResponseInfo responseInfo = rewardImpl.rewardedAd.getResponseInfo();
            String responseId = responseInfo.getResponseId();
            GameAnalytics.tracker(rewardImpl.eventParams.setClick(responseId).bundle);
        } else {
            GameAnalytics.tracker(rewardImpl.eventParams.setClickNoId().bundle);
        }
        if (null != rewardImpl.showListener) {
            rewardImpl.showListener.onClick();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdLogger.debug("GAD_Reward", "On close reward ad by admob.");
        if (null != rewardImpl.rewardedAd) {
            ResponseInfo responseInfo = rewardImpl.rewardedAd.getResponseInfo();
            String responseId = responseInfo.getResponseId();
            GameAnalytics.tracker(rewardImpl.eventParams.setClose(responseId).bundle);
        } else {
            GameAnalytics.tracker(rewardImpl.eventParams.setCloseNoId().bundle);
        }

        // Cleared before onClose so a listener checking for an ad during close finds none, and so
        // the preload below starts without the shown ad.
        rewardImpl.rewardedAd = null;
        if (null != rewardImpl.showListener) {
            rewardImpl.showListener.onClose();
        }

        if (AdConfigHelper.canRewardPreload()) {
            // The automatic reload is recorded with the cached load mode instead of whatever mode
            // the previous load used.
            rewardImpl.loadMode = rewardImpl.modeCached;
            AdLogger.info("GAD_Reward", "Auto load next reward ad by admob.");
            rewardImpl.startLoad();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Reset to zero before anything is reported for a show failure; the hs interstitial
        // show-error path does the same.
        AnalyticsHolder.tracker.lastReportTime = 0L;
        AdLogger.error("GAD_Reward", "On reward ad failed to show by admob. " +
                "The error code = " + adError.getCode() + ", the error message = " + adError.getMessage());
        if (null != rewardImpl.rewardedAd) {
            GameAnalytics.tracker(rewardImpl.eventParams
                    .setShowFail(adError.getCode(), adError.getMessage()
                            , rewardImpl.rewardedAd.getResponseInfo().getResponseId())
                    .bundle);
            // Dropped only after the event is built, so the response id can still be read for it.
            rewardImpl.rewardedAd = null;
        } else {
            GameAnalytics.tracker(rewardImpl.eventParams
                    .setShowFailNoId(adError.getCode(), adError.getMessage()).bundle);
        }
        if (null != rewardImpl.showListener) {
            rewardImpl.showListener.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdLogger.info("GAD_Reward", "On reward ad impression by admob.");
        if (null != rewardImpl.showListener) {
            rewardImpl.showListener.onAdImpression();
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (null != rewardImpl.showListener) {
            rewardImpl.showListener.onShow();
        }
        AdLogger.debug("GAD_Reward", "On reward ad show by admob.");
        if (null != rewardImpl.rewardedAd) {
            ResponseInfo responseInfo = rewardImpl.rewardedAd.getResponseInfo();
            // responseId is refreshed whenever the ad is held, but slotId changes only when loaded
            // adapter info exists; otherwise slotId keeps its earlier value.
            rewardImpl.responseId = responseInfo.getResponseId();
            AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (null != adapterResponseInfo) {
                rewardImpl.slotId = adapterResponseInfo.getAdSourceId();
            }
        }

        // Sent even when no ad is held, using whatever slotId and responseId the manager already
        // had.
        GameAnalytics.tracker(rewardImpl.eventParams.setShowSuccess(rewardImpl.slotId, rewardImpl.responseId)
                .bundle);
    }
}
