// Stand-in for Xiaomi's Columbus ad SDK: the older listener of rewarded video ads, named only as a type here.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public interface RewardedVideoAdListener {
    void onRewardedVideoCompleted();

    void onAdLoaded();

    void onLoggingImpression();

    void onAdError(NativeAdError error);

    void onAdClicked();

    void onAdClosed();
}
