package com.transsion.gamead;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.transsion.gamead.proguard.AdLogger;

/**
 * AdMob's init result: counts the init, and completes the SDK init when it is the second of the two
 * init steps to finish.
 */
public final class AdMobInitListener implements OnInitializationCompleteListener {

    public final GameAdManager manager;
    public final long startTime;

    public AdMobInitListener(GameAdManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AdLogger.info("GAD_Info", "On admob init complete.");
        GameAdManager.reportInitTimes(manager, System.currentTimeMillis() - startTime, 1, 2);
        if (GameAdManager.sdkConfigReady) {
            GameAdManager.reportLaunchTime(manager);
            manager.setInitState(200);
            return;
        }
        GameAdManager.sdkConfigReady = true;
    }
}
