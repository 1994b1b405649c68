// Stand-in for Xiaomi's Columbus ad SDK: what a rewarded video ad tells its app.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

public interface AdListener {
    void onAdShow();

    void onAdDismissed();

    void onAdClick();

    void onReward();

    void onAdLoaded();

    void onAdError(String error);
}
