// Stand-in for the Unity LevelPlay SDK: init, and the load every ad object runs (posted on the main looper).
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public class LevelPlay {
    /** Set by tests only: init fails, or every load fails. */
    public static boolean failInit;
    public static boolean failLoads;
    /** What the stand-in network pays for one impression (USD). */
    public static double revenue = 0.002;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean initialized;

    public enum AdFormat {
        REWARDED, INTERSTITIAL, BANNER
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        MAIN.post(() -> {
            if (failInit || TextUtils.isEmpty(request.appKey)) {
                listener.onInitFailed(new LevelPlayInitError(508, "init failed for app key " + request.appKey));
            } else {
                initialized = true;
                listener.onInitSuccess(new LevelPlayConfiguration(false));
            }
        });
    }

    /** Fills adUnitId, or fails when the SDK is not up or tests made loads fail. */
    public static void load(String adUnitId, Consumer<LevelPlayAdInfo> loaded, Consumer<LevelPlayAdError> failed) {
        MAIN.post(() -> {
            if (!initialized) {
                failed.accept(new LevelPlayAdError(510, "LevelPlay not initialized"));
            } else if (failLoads || TextUtils.isEmpty(adUnitId)) {
                failed.accept(new LevelPlayAdError(509, "no fill for " + adUnitId));
            } else {
                loaded.accept(new LevelPlayAdInfo(adUnitId, revenue));
            }
        });
    }
}
