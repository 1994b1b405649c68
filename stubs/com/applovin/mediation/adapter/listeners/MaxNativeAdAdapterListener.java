// Stand-in for AppLovin MAX's mediation adapter API: what MAX hears from a native adapter.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxNativeAdAdapterListener {
    void onNativeAdLoaded(MaxNativeAd ad, Bundle extras);

    void onNativeAdLoadFailed(MaxAdapterError error);

    void onNativeAdDisplayed(Bundle extras);

    void onNativeAdClicked();

    default void onNativeAdClicked(Bundle extras) { onNativeAdClicked(); }
}
