// Stand-in for Xiaomi's Columbus ad SDK: its start. Ads load from no network: a load posts its result
// on the main looper, a show posts impression, the reward for rewarded ads, then closed.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdGlobalSdk {
    /** Set by tests only: every ad load fails with a no-fill error. */
    public static boolean failLoads;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;
    private static boolean consent;

    public static void setDebugOn(boolean on) {
    }

    public static void setStaging(boolean staging) {
    }

    public static void setGDPRConsent(boolean given) {
        consent = given;
    }

    public static void initialize(Context context, String id, String secret) {
        appId = id;
        log("initialised, app " + id + ", consent " + consent);
    }

    /** Whether a load of the unit fills: the SDK is started, the unit named and loads not failing. */
    public static boolean fills(String tagId) {
        return !failLoads && appId != null && !appId.isEmpty() && tagId != null && !tagId.isEmpty();
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Prints each ad callback as it happens, under the tag "Columbus". */
    public static void log(String what) {
        Log.i("Columbus", what);
    }
}
