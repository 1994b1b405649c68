/*
 * Runs a launch screen that plays a logo animation while an AppLovin app-open ad loads and shows,
 * then opens the game activity. Two flags, adIsFinish and animationIsFinish, are shared by every
 * path, and jumpToMain moves on only once both are true, so whichever side finishes second
 * triggers the jump. The animation is either the Unity welcome page or a native fade of the logo,
 * chosen by engine type. For native fades, the Handler links fade-in to fade-out, and onDestroy
 * clears both its messages and the delayed ad retry.
 */
package com.velsavex.ad.applovin;

import aa.b.c.a_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velsavex.ad.topon.R;
import com.velsavex.common.CommonCallBack;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import org.json.JSONObject;

public class SplashAdShowActivity extends Activity implements MaxAdListener {
    public String name = "ApplovinAd";
    private MaxAppOpenAd appOpenAd;
    private AppOpenManager appOpenManager = null;

    private Activity _app;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _app = this;
        // Logged before any layout or ad work, so the start event is sent even when the ad unit is
        // not configured.
        JNIHelper.eventWithName("Android_闪屏页-开始");
        if (JNIHelper.getSdkConfig().engineType.toLowerCase().contains("unity")) {
            showUnityAni();
        } else {
            setContentView(R.layout.welcome_layout);
            showNormalAni();
        }
        a_2.hideNavbar(_app);

        // Display cutout modes exist only from API 28; short-edges mode lets the splash window
        // extend into the cutout area in both orientations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Without a configured ad unit, the ad side counts as finished at once, so only the
        // animation gates the jump.
        if(JNIHelper.isLocalConfigKey("splash_pos_id")) {
            String appLovinKey = JNIHelper.getLocalConfigStr("splash_pos_id");
            splashId = appLovinKey;
            appOpenAd = new MaxAppOpenAd(appLovinKey, this);
            appOpenAd.setListener(this);
            appOpenAd.loadAd();

            // Retries 3000 ms after the load starts; with a native fade this falls after the
            // animation side has finished at about 2500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdIfReady();
                }
            }, 3000);
        } else {
            adIsFinish = true;
        }

        // Only Cocos builds initialize GameAnalytics here, and only when both the id and the
        // secret keys exist in local config.
        if (JNIHelper.getSdkConfig().engineType.toLowerCase().contains("cocos")) {
            //如果是cocos 同时有数据分析 就需要单独初始化
            if (JNIHelper.isLocalConfigKey("game_analytics_id")
                    && JNIHelper.isLocalConfigKey("game_analytics_secret")) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "SplashActivity initialize GameAnalytics");
                GameAnalytics.initialize(_app,
                        JNIHelper.getLocalConfigStr("game_analytics_id"),
                        JNIHelper.getLocalConfigStr("game_analytics_secret"));
            }
        }
    }

    public void showAdIfReady() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash #isInit="+AppLovinSdk.getInstance(this).isInitialized()+" #isReady="+appOpenAd.isReady());
        // Does nothing until the AppLovin SDK reports that it is initialized, or once an ad was shown.
        if (appOpenAd == null || adIsShown || !AppLovinSdk.getInstance(this).isInitialized()) return;
        // A ready ad is shown now; otherwise a new load is started, and onAdLoaded shows it if the
        // ad side is not yet finished.
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            appOpenAd.loadAd();
        }
    }

    View logoView;

    /**
     * The logo starts fully transparent and is made visible before fading, so it appears gradually
     * instead of flashing at full opacity.
     */
    private void showNormalAni() {
        logoView = findViewById(R.id.logoView);
        logoView.setAlpha(0);
        logoView.setVisibility(View.VISIBLE);
        fadeIn(logoView);
    }

    boolean adIsFinish = false;
    boolean animationIsFinish = false;

    /**
     * Every finishing path calls this gate; the isDestroyed check stops a late ad or animation
     * callback from launching the game after the activity is gone.
     */
    private void jumpToMain() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "SplashActivity jumpToMain #adIsFinish"+adIsFinish+" #animationIsFinish"+animationIsFinish);
        if (!adIsFinish || !animationIsFinish || isDestroyed()) return;
        JNIHelper.JumpToGameActivity(_app);
    }

    private void showUnityAni() {
        // The Unity path sets no layout, so logoView stays null; only OnSuccess marks the
        // animation finished.
        JNIHelper.showWelcomePage(SplashAdShowActivity.this, 3, new CommonCallBack() {
            @Override
            public void OnSuccess(JSONObject data) {
                animationIsFinish = true;
                jumpToMain();
                JNIHelper.eventWithName("Android_闪屏页-结束");
            }

            @Override
            public void OnFail(JSONObject data) {

            }
        });
    }


    private void fadeIn(View view) {
        // A 2000 ms fade-in followed by a 500 ms delayed message means the fade-out starts about
        // 2500 ms after onCreate.
        view.animate().alpha(1.0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "淡入完成");
                handler.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    private void fadeOut(View view) {
        if (view != null) {
            view.animate().alpha(0f).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "淡出完成");
                }
            });
        }
        // The animation side is marked finished right away rather than when the 1500 ms fade-out
        // ends, so the game can open while the logo is still fading.
        animationIsFinish = true;
        jumpToMain();

        JNIHelper.eventWithName("Android_闪屏页-结束");
    }


    /**
     * Any message, whatever its what value, starts the fade-out; the only sender is the fade-in
     * end listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fadeOut(logoView);
        }
    };

    String splashId = "";
    /**
     * Set when the ad is displayed, and read by showAdIfReady so that a later retry does not show
     * a second ad.
     */
    boolean adIsShown = false;

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdLoaded #id=" + splashId);
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_request_success);
        // Shows the ad as soon as it loads, unless the ad side is already done. Nothing here waits for the animation first.
        if (!adIsFinish) appOpenAd.showAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdDisplayed #id=" + splashId);
        adIsShown = true;
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_show_success);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdHidden #id=" + splashId);
        // Closing the ad is the normal way the ad side finishes after a successful show.
        adIsFinish = true;
        jumpToMain();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdClicked #id=" + splashId);
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.CLICK, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_click_success);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdLoadFailed #Message=" + error.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_request_error);
        // A failed load ends the ad side, so the splash moves on as soon as the animation is also
        // finished.
        adIsFinish = true;
        jumpToMain();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Splash  onAdDisplayFailed #Message=" + error.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(splashId));
        JNIHelper.eventWithName(AdEventConfig.splash_show_error);
        // The reload starts before adIsFinish is set, but onAdLoaded checks that flag, so a
        // reloaded ad is not shown from this screen.
        appOpenAd.loadAd();
        adIsFinish = true;
        jumpToMain();
    }

    FrameLayout container;

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and runnable, including the 3000 ms retry and
        // the fade-out trigger, so neither runs after destruction.
        handler.removeCallbacksAndMessages(null);
        if (appOpenAd != null) {
            // The listener is detached before destroy so that SDK callbacks cannot reach this
            // finished activity.
            appOpenAd.setListener(null);
            appOpenAd.destroy();
        }
        super.onDestroy();
    }
}
