/*
 * Holds static state about the current activity: init records whether the splash activity class
 * can be loaded and registers NetworkDialogCallbacks, which set and clear currentActivity.
 */
package com.transsion.gamead.proguard;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdManager;

import java.lang.ref.WeakReference;

public abstract class CurrentActivityHolder {
    /**
     * Weak, so that a held activity can still be collected.
     */
    public static WeakReference currentActivity = null;
    public static boolean hasSplash = false;

    public static void init() {
        try {
            // Reading a static field fails when the Tornetra splash activity is not on the classpath.
            int splashField = HisavanaSplashActivity.u;
            hasSplash = true;
        } catch (NoClassDefFoundError e2) {
            hasSplash = false;
        }
        String name = GameAdManager.placeholder;
        AdConfigHolder.instance.application.registerActivityLifecycleCallbacks(new NetworkDialogCallbacks());
    }
}
