// Stand-in for Xiaomi's Columbus ad SDK: what a native ad tells its app.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

public interface AdListener {
    void onAdLoaded(NativeAd ad);

    void onAdClicked(NativeAd ad);

    void onAdError(NativeAdError error);

    void onLoggingImpression(NativeAd ad);
}
