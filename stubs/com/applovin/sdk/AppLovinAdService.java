// Stand-in for the AppLovin SDK (legacy zone API): fills a zone (posted on the main looper; StandInAd.failLoads makes it fail).
package com.applovin.sdk;

import android.text.TextUtils;

import com.applovin.impl.StandInAd;

public class AppLovinAdService {
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        StandInAd.post(() -> {
            if (!AppLovinSdk.getInstance(null).isInitialized()) {
                listener.failedToReceiveAd(-1);
            } else if (StandInAd.failLoads || TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(204);
            } else {
                listener.adReceived(() -> zoneId);
            }
        });
    }
}
