/*
 * Forwards the banner callbacks of Google Mobile Ads for one AdMobBanner to analytics and to the
 * game listener that banner holds. On a load it copies the response and source ids into the
 * banner, so the impression event here and the paid events in BannerPaidEventListener carry them.
 * Close events and load failures go to the banner's own notify methods.
 */
package com.transsion.gamead.impl.admob;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AnalyticsHolder;

public final class BannerAdListener extends AdListener {

    /**
     * The banner whose listener, event helper and id fields every callback reads or writes.
     */
    private final AdMobBanner task;

    public BannerAdListener(AdMobBanner task) {
        this.task = task;
    }

    @Override
    public final void onAdClicked() {
        // Stamps the shared tracker's lastReportTime with the monotonic clock at the moment of the
        // click, before any other handling.
        AnalyticsHolder.tracker.lastReportTime = SystemClock.elapsedRealtime();
        super.onAdClicked();
        AdLogger.info("GAD_Banner", "On banner clicked by " + task.getPlatformName());
        GameAnalytics.tracker(task.eventHelper.clickEvent().event);
        if (null != task.adListener) {
            // A click reaches the game as onAdOpened; the SDK's own onAdOpened below only logs.
            task.adListener.onAdOpened();
        }
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        task.notifyAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // The SDK's error code and message pass through unchanged, unlike the negative codes
        // loadBanner reports itself.
        task.notifyAdLoadFailed(error.getCode(), error.getMessage());
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdLogger.info("GAD_Banner", "On banner impression by " + task.getPlatformName() + ".");
        GameAnalytics.tracker(task.eventHelper.impressionEvent(task.adSourceId, task.adResponseId).event);
        if (null != task.adListener) {
            task.adListener.onAdImpression();
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // Reset first so that a load without adapter info does not keep the previous ad's source
        // id; adResponseId keeps its old value when responseInfo is null.
        task.adSourceId = "-1";
        if (null != task.adView) {
            ResponseInfo responseInfo = task.adView.getResponseInfo();
            if (null != responseInfo) {
                AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                task.adResponseId = responseInfo.getResponseId();
                if (null != loadedAdapterResponseInfo) {
                    task.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                }
            }
        }
        // The ids are stored before notifying, so code that reacts to the load already sees them.
        task.notifyAdLoaded();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        AdLogger.info("GAD_Banner", "On banner opened by " + task.getPlatformName());
    }

}
