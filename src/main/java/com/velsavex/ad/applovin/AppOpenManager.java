/*
 * Loads a MAX app-open ad as soon as the manager is constructed, and tries to show it each time
 * the observed lifecycle reaches ON_START. A show happens only when the SDK is initialized and an
 * ad is ready; otherwise that call requests a new ad instead. Listener callbacks report request,
 * display, click and failure events through JNIHelper, each tagged with the same ad unit id. A new
 * load is also requested after the ad is hidden or fails to display, so a fresh ad can be waiting
 * for the next start. onStart fires only after the instance is registered as an observer on a
 * Lifecycle, which this class does not do itself.
 */
package com.velsavex.ad.applovin;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

public class AppOpenManager implements LifecycleObserver, MaxAdListener {

    /**
     * Ad unit id returned for the local config key splash_pos_id, set once in the constructor and
     * reused in every event parameter.
     */
    String splashId = "";

    private MaxAppOpenAd appOpenAd;


    private Context context;

    /**
     * The listener is attached before the first loadAd, so the result of that first request
     * reaches this object's callbacks.
     */
    public AppOpenManager(Context context) {
        this.context = context;
        splashId = JNIHelper.getLocalConfigStr("splash_pos_id");
        appOpenAd = new MaxAppOpenAd(splashId, context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    /**
     * If the SDK is not initialized, nothing is requested or shown. If no ad is ready, this call
     * only starts a load, and the ad is shown on a later call once ready.
     */
    public void showAdIfReady() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash #isInit=" + AppLovinSdk.getInstance(context).isInitialized() + " #isReady=" + appOpenAd.isReady());
        if (appOpenAd != null && AppLovinSdk.getInstance(context).isInitialized()) {
            if (appOpenAd.isReady())
                appOpenAd.showAd();
            else
                appOpenAd.loadAd();
        }
    }

    /**
     * Runs on every ON_START of the observed lifecycle, not only the first one, so a ready ad can
     * be shown on each return to the started state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash Lifecycle.Event.ON_START");
        showAdIfReady();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash Lifecycle.Event.onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash Lifecycle.Event.onPause");
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdLoaded #id=" + splashId);
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_request_success);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdDisplayed #id=" + splashId);
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_show_success);
    }

    /**
     * A shown ad is not reused, so the next ad is requested here once the current one is
     * dismissed.
     */
    @Override
    public void onAdHidden(MaxAd maxAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdHidden #id=" + splashId);
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdClicked #id=" + splashId);
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.CLICK, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_click_success);
    }

    /**
     * No retry is scheduled here. The next showAdIfReady call requests again because isReady stays
     * false.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdLoadFailed #Message=" + maxError.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_request_error);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdDisplayFailed #Message=" + maxError.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_show_error);
        appOpenAd.loadAd();
    }
}
