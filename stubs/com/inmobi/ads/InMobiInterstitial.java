// Stand-in for the InMobi SDK: a full-screen ad; a show posts will-display, displayed, rewards unlocked and dismissed.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;
    private AdMetaInfo meta;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        InMobiSdk.load(loaded -> {
            meta = loaded;
            listener.onAdFetchSuccessful(this, loaded);
            listener.onAdLoadSucceeded(this, loaded);
        }, status -> listener.onAdLoadFailed(this, status));
    }

    public boolean isReady() {
        return meta != null;
    }

    public void show() {
        AdMetaInfo shown = meta;
        meta = null;
        // This stub fires every callback in one go, including an empty reward map; the SDK sends
        // onAdDismissed only once the user closes the ad.
        InMobiSdk.MAIN.post(() -> {
            if (shown == null) {
                listener.onAdDisplayFailed(this);
                return;
            }
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, shown);
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}
