/*
 * Loads and shows one app open ad through the Google Mobile Ads SDK and keeps a loaded ad for up
 * to four hours. onErrorCode is the load entry. It rejects a call while a load is pending, reports
 * an unexpired held ad as loaded, and releases the manager when no context is left. Otherwise it
 * sets isLoadingAd and hands the request to an AppOpenAdLoadCallback. showAd attaches an
 * AppOpenAdCallback, which clears appOpenAd on dismissal or show failure and starts the next load
 * after dismissal.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OpenAdListeners;
import com.transsion.gamead.impl.BaseOpenAd;

import java.util.Date;

public final class AppOpenAdManager extends BaseOpenAd {

    /**
     * The held ad. Null means nothing is loaded, or the last ad was consumed, failed to show or
     * was evicted as expired by isReady.
     */
    public AppOpenAd appOpenAd = null;

    // The time (in milliseconds) that an app open ad is allowed to be used after it was first loaded without being shown. (4 hours)
    private static final long CACHE_DURATION = 4 * 60 * 60 * 1000;

    /**
     * Load time in milliseconds, compared against CACHE_DURATION in isAdAvailable. While it is 0,
     * any held ad counts as expired, because the current time minus 0 is far beyond four hours.
     */
    public long loadTime = 0;

    public String responseId = "";
    public String adSourceId = "-1";

    public AppOpenAdManager(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Only one load may run at a time. A call made during a pending load is tracked as
        // rejected and returns without notifying anyone.
        if (isLoadingAd) {
            AdLogger.warn("GAD_Open", "The open ad is loading,please wait for result by admob .");
            GameAnalytics.tracker(adRequest.setLoadRejected(-50).params);
            return;
        }
        // An unexpired held ad short-circuits the load and is announced through notifyLoaded, just
        // as a fresh load would be.
        if (isAdAvailable()) {
            AdLogger.debug("GAD_Open", "There is an unused ad or one open ad is already loading by admob.");
            GameAnalytics.tracker(adRequest.setAlreadyLoaded().params);
            notifyLoaded();
            return;
        }
        if (context == null) {
            GameAnalytics.tracker(adRequest.setLoadRejected(-30).params);
            OpenAdListeners.getInstance().notifyError(-30, "Can not get context,maybe open app ad is on destroy by admob.");
            AdLogger.error("GAD_Open", "Can not get context,maybe open app ad is on destroy by admob.");
            release();
            return;
        }
        // Set before the asynchronous load starts, so further calls are turned away by the first
        // guard while it is pending.
        isLoadingAd = true;
        // A default request with no extras.
        AdRequest. Builder builder = new AdRequest. Builder();
        AdRequest request = builder.build();
        GameAnalytics.tracker(adRequest.setLoad(errorCode).params);
        AdLogger.debug("GAD_Open", "Call load open ad by admob, the ad unit = " + adUnitId);
        AppOpenAd.load(
                context , adUnitId, request,
                new AppOpenAdLoadCallback(this, errorCode));
    }

    @Override
    public void release() {
        // Drops the held ad before the base release. The cancel event is tracked only when a load
        // was still pending.
        appOpenAd = null;
        if (isLoadingAd) {
            AdLogger.debug("GAD_Open", "Cancel loading open ad by admob.");
            GameAnalytics.tracker(adRequest.setCancelLoad().params);
        }
        AdLogger.debug("GAD_Open", "On open app ad was destroy by admob.");
        super.release();
    }

    @Override
    public boolean isReady() {
        // Besides answering, this evicts an expired ad. Once more than 14,400,000 ms have passed
        // since loadTime, appOpenAd becomes null.
        if (isAdAvailable()) {
            return true;
        } else {
            appOpenAd = null;
            return false;
        }
    }

    public boolean isAdAvailable() {
        // Example: an ad loaded 3 h 59 min ago gives 14,340,000 < 14,400,000, so it is available.
        // At exactly 4 h the comparison fails and it is not.
        return appOpenAd != null && (new Date().getTime() - this.loadTime) < CACHE_DURATION;
    }

    @Override
    public void showAd(Activity activity) {
        // A missing ad (-110) and an expired ad (-100) are reported with distinct codes. Neither
        // case starts a load.
        if (appOpenAd == null) {
            AdLogger.debug("GAD_Open", "You should call load function first by admob.");
            notifyError(-110, "You should call load function first.");
            GameAnalytics.tracker(adRequest.setShowRejected(-110).params);
            return;
        } else if (!isAdAvailable()) {
            AdLogger.debug("GAD_Open", "The app open ad is not ready yet.");
            notifyError(-100, "The app open ad is not ready yet.");
            GameAnalytics.tracker(adRequest.setShowRejected(-100).params);
            return;
        }
        AdLogger.debug("GAD_Open", "Will show ad.");
        // A new callback is attached on every show so its events reach this manager. The call-show
        // event is tracked only after show() returns.
        appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
        appOpenAd.show(activity);
        GameAnalytics.tracker(adRequest.setCallShow().params);
    }
}
