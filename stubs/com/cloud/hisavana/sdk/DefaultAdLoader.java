// Stand-in for the Hisavana SDK: the built-in default ads; none ship with this build, so it is off.
package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class DefaultAdLoader {
    public static final DefaultAdLoader INSTANCE = new DefaultAdLoader();

    public boolean isEnabled() {
        return false;
    }

    public void loadAds(int codeSeatType, String codeSeatId, int adCount, boolean biddingEnabled, int netState, AdsLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new ArrayList<>(), "disabled"));
    }
}
