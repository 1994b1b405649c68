/*
 * Splash activity that hands off through DebugLog.finishSplash only after both adFinished and
 * delayPassed are true. It loads the SdkConfig, initializing it once if absent. When the engine
 * type contains the configured key, the delay ends when a config request answers. Otherwise a
 * white-backed splash view fades in, waits, fades out and then ends the delay. adFinished is set
 * at the end of onCreate, so the handoff waits only on the delay path; the MAX callbacks also set
 * it and report events.
 */
package com.yg.ad.applovin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.yg.configs.SdkConfig;

import org.json.JSONObject;

import app.ui.util.ScreenUtils;
import report.EventInfo;
import report.EventParams;
import report.ReportContext;
import report.StringKeys;
import report.TrackEvents;
import res.R;
import sdk.DebugLog;
import util.JsonCallback;
import util.StringResources;

public class SplashAdShowActivity extends Activity implements MaxAdListener {
    private MaxAppOpenAd appOpenAd;
    private Activity activity;
    private AppOpenManager appOpenManager = null;
    String placementId = "";
    /**
     * Each place that sets one of these flags calls goToNextIfReady, so whichever flag becomes
     * true last triggers the handoff.
     */
    boolean adFinished = false;
    boolean delayPassed = false;

    View splashView;

    /**
     * Timeline: a 2000 ms fade to opaque, then a 500 ms delayed message, so fadeOut starts about
     * 2.5 s after initSplashView.
     */
    private void fadeIn(View v) {
        v.animate()
                .alpha(1)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        SplashAdShowActivity.this.delayHandler.sendEmptyMessageDelayed(0, 500);
                    }
                });
    }

    private void fadeOut(View v) {
        if (v != null) {
            v.animate()
                    .alpha(0)
                    .setDuration(1500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
        }
        // Set when the 1500 ms fade-out begins, not when it ends, so the handoff can happen while
        // the view is still fading.
        delayPassed = true;
        goToNextIfReady();
        DebugLog.trackEvent(TrackEvents.SPLASH_STEP);
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * constructs the activity; the content of the message is ignored.
     */
    Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fadeOut(splashView);
        }
    };

    private void goToNextIfReady() {
        // The isDestroyed check stops a late callback, such as the config response, from finishing
        // the splash after onDestroy.
        if (adFinished && delayPassed && !isDestroyed()) DebugLog.finishSplash(this);
    }

    private void initSplashView() {
        splashView = findViewById(R.id.splash_view);
        // Alpha is set to 0 before the view is made visible, so the fade starts from fully
        // transparent.
        splashView.setAlpha(0);
        splashView.setVisibility(View.VISIBLE);
        fadeIn(splashView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        DebugLog.trackEvent(TrackEvents.SPLASH_STEP);

        SdkConfig config = DebugLog.getSdkConfig();

        // Initialization is tried once; if the config is still null, the splash-view branch is
        // taken.
        if (config == null) {
            DebugLog.initSdkConfig(this);
            config = DebugLog.getSdkConfig();
        }

        // On this branch no layout is set, and only the config response gates the handoff.
        if (config != null && config.engineType.toLowerCase().contains(StringResources.getString(StringKeys.ENGINE_KEY))) {
            startDelayedCheck();
        } else {
            setContentView(R.layout.activity_splash);
            // change backgroud color to white
            ViewGroup parent = (ViewGroup) findViewById(R.id.splash_content).getParent();
            parent.setBackgroundColor(Color.WHITE);

            initSplashView();
        }

        ScreenUtils.hideNavbar(this);
        // Display cutout modes exist from API 28; short edges lets the window extend into the
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Reached on both branches, so from here on only delayPassed holds back the handoff.
        adFinished = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation is cancelled before the handler is cleared, because ending a running
        // fadeIn can run its listener, which posts the delayed message.
        if (splashView != null) splashView.animate().cancel();
        delayHandler.removeCallbacksAndMessages(null);
        if (appOpenAd != null) appOpenAd.destroy();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.REQUEST_SUCCESS,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_REQUEST_SUCCESS);
        // A loaded ad is shown immediately rather than held.
        appOpenAd.showAd();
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
        // A reload is started, but the splash is marked done anyway and does not wait for it.
        appOpenAd.loadAd();
        adFinished = true;
        goToNextIfReady();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        adFinished = true;
        goToNextIfReady();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.REQUEST_FAIL,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_REQUEST_FAIL);
        adFinished = true;
        goToNextIfReady();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        DebugLog.reportAdEvent(EventInfo.SPLASH, ReportContext.CLICK,
                new EventParams(placementId));
        DebugLog.trackEvent(TrackEvents.AD_CLICK);
    }


    private void startDelayedCheck() {
        // The delay ends only when this callback delivers a result.
        DebugLog.requestConfig(this, 3, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // The content of the result is not inspected; its arrival alone ends the delay.
                delayPassed = true;
                goToNextIfReady();
                DebugLog.trackEvent(TrackEvents.SPLASH_STEP);
            }
        });

    }
}
