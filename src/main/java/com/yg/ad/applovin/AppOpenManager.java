/*
 * Shows an AppLovin MAX app-open ad each time an observed lifecycle reaches ON_START, and keeps
 * one ad loading in between. The constructor starts the first load. showIfReady shows a ready ad
 * or starts another load, and does nothing until the AppLovin SDK is initialized. Listener
 * callbacks report request, show and click events for the splash placement through DebugLog. When
 * an ad is hidden or fails to display, a reload starts, so the next start has an ad to show.
 */
package com.yg.ad.applovin;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.yg.jni.JNIHelper;

import report.EventInfo;
import report.EventParams;
import report.ReportContext;
import report.TrackEvents;
import sdk.DebugLog;

public class AppOpenManager implements LifecycleObserver,
                                       MaxAdListener {
    private MaxAppOpenAd appOpenAd;
    private Context context;
    String placementId;

    /**
     * The first load starts here, so an ad can be ready at the next ON_START. The ad unit comes
     * from splash_pos_id in the local config.
     */
    public AppOpenManager(Context context) {
        // Kept so that showIfReady can look up the AppLovin SDK instance.
        this.context = context;
        placementId = JNIHelper.getLocalConfigStr("splash_pos_id");
        appOpenAd = new MaxAppOpenAd(placementId, context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    public void showIfReady() {
        // Before SDK initialization the call is dropped entirely; not even a load is started.
        if (appOpenAd != null && AppLovinSdk.getInstance(context).isInitialized()) {
            if (appOpenAd.isReady()) {
                appOpenAd.showAd();
            } else {
                // A load started here can only be shown at a later ON_START.
                appOpenAd.loadAd();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.showIfReady();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A completed load is only reported; showing waits for the next ON_START.
        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.REQUEST_SUCCESS,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_REQUEST_SUCCESS);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.REQUEST_FAIL,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_REQUEST_FAIL);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.SHOW_SUCCESS,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_SHOW_SUCCESS);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.SHOW_FAIL,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_SHOW_FAIL);
        // A failed display starts a reload, so the next start can try again.
        appOpenAd.loadAd();
    }


    @Override
    public void onAdHidden(MaxAd ad) {
        // A shown ad cannot be reused, so a new one is loaded once it closes.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.CLICK,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_CLICK);
    }
}
