// Stand-in for Google Mobile Ads (AdMob): init reports its status on the main thread; ads load from no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set by tests only: every ad load fails with a no-fill error. */
    public static boolean failLoads;
    /** What one impression pays, in micros of USD. */
    public static long paidValueMicros = 1000;
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(java.util.Collections.emptyList());
    private static boolean initialized;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Posts the load's result: a fresh response for the unit, or a no-fill error. */
    static void load(String adUnitId, LoadResult result) {
        boolean fail = failLoads || !initialized || adUnitId == null || adUnitId.isEmpty();
        ResponseInfo info = new ResponseInfo(adUnitId);
        MAIN.post(() -> {
            if (fail) {
                result.failed(new LoadAdError(3, "No fill.", info));
            } else {
                result.loaded(info);
            }
        });
    }

    interface LoadResult {
        void loaded(ResponseInfo info);

        void failed(LoadAdError error);
    }
}
