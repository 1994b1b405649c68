// Stand-in for Xiaomi's Columbus ad SDK: a rewarded video of one unit.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

public class RewardedVideoAd {
    private final String tagId;
    private AdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setBid(String bid) {
    }

    public void loadAd() {
        boolean fills = AdGlobalSdk.fills(tagId);
        AdGlobalSdk.post(() -> {
            loaded = fills;
            AdGlobalSdk.log("rewarded " + tagId + (fills ? " loaded" : " no fill"));
            if (listener == null) return;
            if (fills) listener.onAdLoaded();
            else listener.onAdError("1001");
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTagId() {
        return tagId;
    }

    /**
     * Nothing plays here: show, reward and dismissal are posted back to back, while the SDK
     * rewards only after the video is watched.
     */
    public void show() {
        loaded = false;
        AdGlobalSdk.post(() -> {
            AdGlobalSdk.log("rewarded " + tagId + " shown, rewarded, closed");
            if (listener == null) return;
            listener.onAdShow();
            listener.onReward();
            listener.onAdDismissed();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
