/*
 * Receives AdMob's result for one app open ad request and writes it back into the shared
 * AppOpenAdManager. On success it stores the ad and its load time, attaches a paid-event listener,
 * notifies waiters through BaseOpenAdManager and resets the retry state. On failure it clears the
 * loading flag and either hands the error to the manager's retry logic or reports it to
 * OpenAppAdManager, depending on AdFlags.config.enabled. Each load and failure is also sent as an
 * analytics event tagged with requestType.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAdManager;

import java.util.Date;

public final class AppOpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenAdManager manager;
    /**
     * Load mode for this request, passed into every load analytics event it produces.
     */
    public final int requestType;

    public AppOpenAdLoadCallback(AppOpenAdManager manager, int requestType) {
        this.manager = manager;
        this.requestType = requestType;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        manager.appOpenAd = ad;
        manager.isLoadingAd = false;
        // Wall-clock time in epoch milliseconds when the ad arrived.
        manager.loadTime = (new Date()).getTime();
        AdLogger.debug("GAD_Open", "On app open ad load successful by admob.");
        String responseId = ad.getResponseInfo().getResponseId();
        GameAnalytics.tracker(manager.adRequest.setLoadSuccessWithResponse(requestType, responseId).event);

        ad.setOnPaidEventListener(new AppOpenPaidListener(manager, ad));
        BaseOpenAdManager.notifyLoaded();
        manager.released = true;
        // Cancel any scheduled retry.
        manager.handler.removeCallbacksAndMessages(null);
        // Both retry counters restart from zero, so a later failure begins counting retries
        // afresh.
        manager.retryCount = 0;
        manager.networkRetryCount = 0;
        manager.retryScheduled = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.isLoadingAd = false;
        GameAnalytics.tracker(manager.adRequest.setLoadFail(loadAdError.getCode(), loadAdError.getMessage(), requestType).event);
        AdLogger.error("GAD_Open", "On app open ad load fail by admob, the error code = "
                + loadAdError.getCode()
                + ", error message = " + loadAdError.getMessage());

        manager.released = false;
        if (AdFlags.config.enabled) {
            manager.retryLoad(loadAdError.getCode(), loadAdError.getMessage());
        } else {
            OpenAppAdManager.getInstance().notifyError(loadAdError.getCode(), loadAdError.getMessage());
        }
    }
}
