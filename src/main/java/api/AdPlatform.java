/*
 * Every ad call returns void. Rewards and failures reach the game only through the AdListener
 * handed to init, so an implementation must keep that listener for as long as ads can finish.
 */
package api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The ad platform JNIHelper drives: its ad calls and the Application and Activity lifecycle.
 */
public interface AdPlatform {
    void doAttachBaseContext(Context context);

    void doApplication(Context context);

    /**
     * The listener given here is where the platform later reports onReward and onFail, keyed by ad
     * type.
     */
    void init(Context context, AdListener listener);

    /**
     * Banners are loaded from one payload string, then shown or hidden by placement name.
     */
    void loadBanner(String payload);

    void showBanner(String placement);

    void hideBanner(String placement);

    void showInterstitial();

    void showVideo();

    void showFullScreenVideo();

    void gameExit();

    void showFloatIcon(int x, int y);

    void hideFloatIcon();

    void showPrivacyAgreement();

    void gotoYSIntent();

    void gotoMiniGameIntent();

    void showNativeMoreGame();

    void initNativeBanner();

    void initNativeInterstitial();

    void doOnConfigurationChanged(Configuration config);

    void doOnLowMemory();

    void doOnTerminate();

    void doOnTrimMemory();

    void doRestart();

    void doStart();

    void doResume();

    void doPause();

    void doStop();

    void doDestroy();

    void doNewIntent(Intent intent);
}
