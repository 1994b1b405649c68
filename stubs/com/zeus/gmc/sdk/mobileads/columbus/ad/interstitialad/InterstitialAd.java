// Stand-in for Xiaomi's Columbus ad SDK: a full-screen interstitial of one unit.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

public class InterstitialAd {
    private final String tagId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setBid(String bid) {
    }

    public void loadAd() {
        boolean fills = AdGlobalSdk.fills(tagId);
        AdGlobalSdk.post(() -> {
            loaded = fills;
            AdGlobalSdk.log("interstitial " + tagId + (fills ? " loaded" : " no fill"));
            if (fills) listener.onAdLoaded();
            else listener.onAdError(new InterstitialAdError(1001));
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTagId() {
        return tagId;
    }

    /**
     * Nothing is drawn here: impression and closed are posted back to back, while the SDK shows a
     * full-screen ad that closes on the user's dismissal.
     */
    public void show() {
        loaded = false;
        AdGlobalSdk.post(() -> {
            AdGlobalSdk.log("interstitial " + tagId + " shown, closed");
            listener.onLoggingImpression();
            listener.onAdClosed();
        });
    }
}
