// Stand-in for Xiaomi's Columbus ad SDK: why an interstitial did not load.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

public class InterstitialAdError {
    private final int code;

    public InterstitialAdError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
