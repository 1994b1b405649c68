package com.transsion.gamead.proguard;

import com.google.android.gms.ads.VideoController;

/**
 * Logs an AdMob native ad's video events.
 */
public final class NativeVideoCallbacks extends VideoController.VideoLifecycleCallbacks {

    @Override
    public void onVideoEnd() {
        AdLogger.debug("GAD_Native", "Native video end.");
    }
}
