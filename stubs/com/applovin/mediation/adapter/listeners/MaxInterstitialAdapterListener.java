// Stand-in for AppLovin MAX's mediation adapter API: what MAX hears from an interstitial adapter.
// Each call with extras means the same as the one without.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFailed(MaxAdapterError error);

    void onInterstitialAdDisplayed();

    void onInterstitialAdDisplayFailed(MaxAdapterError error);

    void onInterstitialAdClicked();

    void onInterstitialAdHidden();

    default void onInterstitialAdLoaded(Bundle extras) { onInterstitialAdLoaded(); }

    default void onInterstitialAdDisplayed(Bundle extras) { onInterstitialAdDisplayed(); }

    default void onInterstitialAdDisplayFailed(MaxAdapterError error, Bundle extras) { onInterstitialAdDisplayFailed(error); }

    default void onInterstitialAdClicked(Bundle extras) { onInterstitialAdClicked(); }

    default void onInterstitialAdHidden(Bundle extras) { onInterstitialAdHidden(); }
}
