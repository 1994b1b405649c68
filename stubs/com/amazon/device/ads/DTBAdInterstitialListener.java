// Stand-in for Amazon Publisher Services (APS): what an interstitial tells its app.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdOpen(View view);

    void onImpressionFired(View view);

    void onAdClosed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onVideoCompleted(View view);
}
