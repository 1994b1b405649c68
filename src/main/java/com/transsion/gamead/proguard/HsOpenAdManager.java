/*
 * Loads and shows a single hs TSplashAd for the app open placement. onErrorCode is the load entry
 * point. It refuses while a load is in flight and reports an already loaded ad instead of
 * reloading. Otherwise it replaces the splash object and starts a load, whose results arrive in
 * HsOpenAdListener and whose skip or countdown end arrive in OpenAdSkipListener. isLoadingAd is
 * set here and cleared by the listener, which is how concurrent loads are turned away. showAd
 * needs a loaded ad, and release destroys the splash object before deferring to the base class.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.tornetra.mediation.ad.TSplashAd;
import com.tornetra.mediation.ad.TSplashView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAdManager;

/**
 * Manage the HS open ad object.
 */
public final class HsOpenAdManager extends BaseOpenAdManager {

    public TSplashAd splashAd;
    /**
     * Shared by the listeners to serialize AdditionalInfo for analytics.
     */
    public final Gson gson = new Gson();

    public HsOpenAdManager(String id) {
        super(id);
    }

    @Override
    public void onErrorCode(int modeCached) {
        // Checked before everything else, so a second call during a load only records -50 and
        // leaves the running request alone.
        if (isLoadingAd) {
            AdLogger.warn("GAD_Open", "The open ad is loading,please wait for result by hs .");
            GameAnalytics.tracker(adRequest.setUserLoadFail(-50).event);
            return;
        }
        // A ready ad is announced again with notifyLoaded rather than replaced.
        if (splashAd != null && splashAd.hasAd()) {
            AdLogger.debug("GAD_Open", "There is an unused ad or one is already loading by hs.");
            BaseOpenAdManager.notifyLoaded();
            GameAnalytics.tracker(adRequest.setLoadResultNoFill().event);
            return;
        }
        if (context == null) {
            GameAnalytics.tracker(adRequest.setUserLoadFail(-30).event);
            isLoadingAd = false;
            OpenAppAdManager.getInstance().notifyError(-30, "Can not get context,maybe open app ad is on destroy by hs.");
            AdLogger.error("GAD_Open", "Can not get context,maybe open app ad is on destroy by hs.");
            release();
            return;
        }
        // Set before the SDK call, so any later call hits the -50 branch until HsOpenAdListener
        // reports success or failure.
        isLoadingAd = true;
        // Any previous splash object reaching this point holds no ad and is destroyed and replaced.
        if (null != splashAd) {
            splashAd.destroy();
        }
        splashAd = new TSplashAd(context, adUnitId);

        // modeCached becomes the listener's requestType for its load events.
        TAdditionalListener listener = new HsOpenAdListener(this, modeCached);
        TAdRequestBody requestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdditionalListener(listener)
                .build();
        splashAd.setRequestBody(requestBody);
        splashAd.setOnSkipListener(new OpenAdSkipListener(this));
        GameAnalytics.tracker(adRequest.setCallLoadType(modeCached).event);
        AdLogger.debug("GAD_Open", "Call load open ad by hs, the ad unit = " + adUnitId);
        splashAd.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        // Error -110 means no load was started or release cleared the splash object; -100 means a
        // splash object exists but its ad is not ready.
        if (splashAd == null) {
            AdLogger.debug("GAD_Open", "You should call load function first by hs.");
            BaseOpenAdManager.notifyError(-110, "You should call load function first.");
            GameAnalytics.tracker(adRequest.setUserShowFail(-110).event);
            return;
        }

        if (!splashAd.hasAd()) {
            AdLogger.debug("GAD_Open", "The app open ad is not ready yet.");
            BaseOpenAdManager.notifyError(-100, "The app open ad is not ready yet.");
            GameAnalytics.tracker(adRequest.setUserShowFail(-100).event);
            return;
        }
        GameAnalytics.tracker(adRequest.setCallShow().event);
        TSplashView view = new TSplashView(activity);
        OpenAppAdManager.getInstance();
        splashAd.showAd(view);
        AdLogger.debug("GAD_Open", "Request call show open ad by hs.");
    }

    @Override
    public boolean isAdLoaded() {
        return splashAd != null && splashAd.hasAd();
    }

    @Override
    public void release() {
        if (null != splashAd) {
            splashAd.destroy();
            splashAd = null;
        }
        if (isLoadingAd) {
            AdLogger.debug("GAD_Open", "Cancel loading open ad by hs.");
            GameAnalytics.tracker(adRequest.setLoadResultSkipped().event);
        }
        AdLogger.debug("GAD_Open", "On open app ad was destroy by hs.");
        super.release();
    }

}
