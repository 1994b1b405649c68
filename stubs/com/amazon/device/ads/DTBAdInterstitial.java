// Stand-in for Amazon Publisher Services (APS): the full-screen ad of a won bid.
package com.amazon.device.ads;

import android.content.Context;

public class DTBAdInterstitial {
    private final DTBAdInterstitialListener listener;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.listener = listener;
    }

    /** Loads the creative of the bid; a bid that is not one is refused. */
    public void fetchAd(String bidInfo) {
        boolean ok = bidInfo != null && bidInfo.contains(":");
        AdRegistration.post("fetch " + bidInfo + (ok ? " loaded" : " failed"), () -> {
            loaded = ok;
            if (ok) listener.onAdLoaded(null);
            else listener.onAdFailed(null);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdRegistration.post("interstitial shown, video completed, closed", () -> {
            listener.onAdOpen(null);
            listener.onImpressionFired(null);
            listener.onVideoCompleted(null);
            listener.onAdClosed(null);
        });
    }
}
