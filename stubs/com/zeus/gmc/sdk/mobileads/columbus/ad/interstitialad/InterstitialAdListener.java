// Stand-in for Xiaomi's Columbus ad SDK: what an interstitial tells its app.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onLoggingImpression();

    void onAdError(InterstitialAdError error);

    void onAdClicked();

    void onAdClosed();
}
