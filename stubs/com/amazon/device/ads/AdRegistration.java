// Stand-in for Amazon Publisher Services (APS): its start with the app key. Bids come from no network:
// a request posts its answer on the main looper; a fetched interstitial shows with impression, video
// completion and close.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRegistration {
    /** Set by tests only: every bid request fails with no fill. */
    public static boolean failRequests;
    /** The price point a bid carries; tests may set it. */
    public static String pricePoint = "p200";
    static String appKey;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getInstance(String key, Context context) {
        appKey = key;
    }

    static void post(String what, Runnable r) {
        MAIN.post(() -> {
            Log.i("APS", what);
            r.run();
        });
    }
}
