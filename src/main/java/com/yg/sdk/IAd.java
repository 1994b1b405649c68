/*
 * Declares what an ad platform bridge must provide. It covers platform SDK setup, init with an
 * IAdListeners receiver, and mirrors of activity and application lifecycle callbacks. It also
 * covers showing video, interstitial and banner ads, plus login, exit, share and navigation
 * actions.
 */
package com.yg.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IAd {
    public void initializePlatSdk(Context context);
    /**
     * The IAdListeners passed here forwards sendEvent calls to JNIHelper unless the engine type
     * contains laya.
     */
    void init(Context context,IAdListeners listeners);
    void showVideo();
    void doResume();
    void doPause();
    void doNewIntent(Intent intent);
    void doStart();
    void doRestart();
    void doStop();
    void doDestroy();
    void doApplication(Context context);
    void doAttachBaseContext(Context context);
    void doOnConfigurationChanged(Configuration newConfig);
    void doOnLowMemory();
    void doOnTrimMemory();
    void doOnTerminate();
    void showInterstitial();
    void login();
    void loginOut();
    void gameExit();
    void share();
    void gotoMiniGameIntent();
    void gotoYSIntent();
    void showBanner(String str);
    void hideBanner(String str);
    void luanchPreLoadAd();
}
