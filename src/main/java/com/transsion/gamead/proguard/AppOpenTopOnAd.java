/*
 * Loads and shows an app open ad through an anythink splash ad, and reports each step to
 * GameAnalytics through the shared adRequest builder. onErrorCode starts the load. It turns the
 * call away while a load is pending or a ready ad is held, and fails with code -30 when no context
 * is available. Otherwise it builds a new splash ad, with a listener that receives loadMode, and
 * starts loading. showAd needs a ready splash ad and attaches a full-screen FrameLayout to the
 * activity to host it.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * App open ad backed by an anythink splash ad. isLoadingAd is set just before loadAd and
 * is checked to turn away overlapping load requests.
 */
public final class AppOpenTopOnAd extends BaseOpenAdManager {

    public ATSplashAd splashAd;

    public AppOpenTopOnAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public void release() {
        // Cleared first so isAdLoaded reports false from here on. A pending load is recorded as
        // skipped before the base class release runs.
        splashAd = null;
        if (isLoadingAd) {
            AdLogger.info("GAD_Open", "Cancel loading open ad by topOn.");
            GameAnalytics.tracker(adRequest.setLoadResultSkipped().params);
        }
        super.release();
        AdLogger.info("GAD_Open", "On open app ad was destroy by topOn.");
    }

    @Override
    public boolean isAdLoaded() {
        return splashAd != null && splashAd.isAdReady();
    }

    @Override
    public void onErrorCode(int loadMode) {
        final boolean pending = isLoadingAd;
        if (pending) {
            AdLogger.warn("GAD_Open", "The open ad is loading,please wait for result by topOn .");
            GameAnalytics.tracker(adRequest.setUserLoadFail(-50).params);
            return;
        }
        // A ready ad is reported to the caller as loaded instead of starting a second request, and
        // analytics records the request as no fill.
        if (splashAd != null && splashAd.isAdReady()) {
            AdLogger.info("GAD_Open", "There is an unused ad or one is already loading by topOn.");
            notifyLoaded();
            GameAnalytics.tracker(adRequest.setLoadResultNoFill().params);
            return;
        }
        if (context == null) {
            GameAnalytics.tracker(
                    adRequest.setUserLoadFail(-30)
                            .params
            );
            // Cleared before release so release does not also record this request as a skipped
            // load.
            isLoadingAd = false;
            OpenAppAdManager.getInstance().notifyError(-30, "Can not get context,maybe open app ad is on destroy by topOn.");
            AdLogger.error("GAD_Open", "Can not get context,maybe open app ad is on destroy by topOn.");
            release();
            return;
        }
        // Set before the ad is built, so a second call that arrives before the listener reports
        // back takes the -50 branch above.
        isLoadingAd = true;
        AdLogger.info("GAD_Open", "Create topon open ad, the ad unit = " + adUnitId);
        // The 5000 passed last is the fetch timeout given to the splash ad. The listener gets this
        // object and the load mode so it can report back.
        splashAd = new ATSplashAd(context, adUnitId, new TopOnSplashAdListener(this, loadMode), 5000);
        Map<String, Object> serverExtras = new HashMap<>();
        // The map is empty, so no local extras go with the request.
        splashAd.setLocalExtra(serverExtras);
        AdLogger.info("GAD_Open", "Call load open ad by topOn, the ad unit = " + adUnitId);
        GameAnalytics.tracker(adRequest.setCallLoadType(loadMode).params);
        splashAd.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        // Code -110 means show was called before any load. The -100 below means a splash ad exists
        // but is not ready yet.
        if (splashAd == null) {
            AdLogger.info("GAD_Open", "You should call load function first by topOn.");
            notifyError(-110, "You should call load function first.");
            GameAnalytics.tracker(adRequest.setUserShowFail(-110).params);
            return;
        }
        if (!splashAd.isAdReady()) {
            AdLogger.info("GAD_Open", "The app open ad is not ready yet.");
            notifyError(-100, "The app open ad is not ready yet.");
            GameAnalytics.tracker(adRequest.setUserShowFail(-100).params);
            return;
        }
        FrameLayout frameLayout = new FrameLayout(activity);
        // -1 for both sizes is MATCH_PARENT, so the host container covers the whole content area
        // on top of the existing views.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        activity.addContentView(frameLayout, params);
        AdLogger.info("GAD_Open", "Call show open ad by TopOn.");
        splashAd.show(activity, frameLayout);
        GameAnalytics.tracker(adRequest.setCallShow().params);
    }

}
