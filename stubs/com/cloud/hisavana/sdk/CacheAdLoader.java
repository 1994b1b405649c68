// Stand-in for the Hisavana SDK: the local ad cache; nothing in this build downloads ads for it, so it answers empty.
package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class CacheAdLoader {
    private static final CacheAdLoader INSTANCE = new CacheAdLoader();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CacheAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadAds(String codeSeatId, int adCount, boolean offline, Object filter, AdsLoadCallback callback) {
        handler.post(() -> callback.onLoaded(new ArrayList<>(), "no_cache"));
    }

    public void checkCache(String codeSeatId, boolean offline) {
        SdkLogger.getInstance().d("ssp", "cache of " + codeSeatId + " is empty");
    }
}
