// Stand-in for TopOn (AnyThink): SDK entry; ads load from no network and report on the main thread.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
    /** Set by tests only: every ad load fails with a no-fill error. */
    public static boolean failLoads;
    /** What a loaded ad is priced at (eCPM, USD); tests set it to reach the price rules. */
    public static double ecpm = 1.0;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;

    public static void init(Context context, String id, String appKey) {
        appId = id;
    }

    public static String getSDKVersionName() {
        return "6.4.0-standin";
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setDebuggerConfig(Context context, String deviceId, ATDebuggerConfig config) {
    }

    /** Posts a load's result: loaded, or a no-fill error when not initialised, unplaced or failing. */
    public static void load(String placementId, Runnable loaded, java.util.function.Consumer<AdError> failed) {
        boolean fail = failLoads || appId == null || placementId == null || placementId.isEmpty();
        MAIN.post(() -> {
            if (fail) {
                failed.accept(new AdError("4001", "No fill, placement " + placementId));
            } else {
                loaded.run();
            }
        });
    }
}
