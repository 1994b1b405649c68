/*
 * Adds load, show and eCPM hooks to AppLovin's MediationAdapterBase. Every hook is a no-op, and
 * the eCPM getters return 0, so a subclass that does not override a hook gets no action and a zero
 * eCPM.
 */
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

public abstract class CustomMediationAdapterBase extends MediationAdapterBase {


    public CustomMediationAdapterBase(final AppLovinSdk sdk) {
        super(sdk);

    }

    public void loadNativeAd(final Activity activity) {


    }

    public void loadInterstitialAd(final Activity activity) {

    }

    public void loadRewardVideoAd(final Activity activity) {

    }

    /**
     * Returns a boxed 0 rather than null, so callers can unbox it even when a subclass does not
     * override it.
     */
    public Double getCurrentRewardAdEcpm() {
        return 0D;
    }

    public Double getMaxInterAdEcpm() {
        return 0D;

    }


    public void showInterAdByMaxEcpm(final Activity activity) {

    }

    public void showRewardedAd(final Activity activity) {
    }

    public void loadNativeInterstitialAd(
            final Activity activity) {

    }

    /**
     * Unlike the single-argument overload, this one also takes the response parameters and an
     * interstitial listener; both default to doing nothing.
     */
    public void loadNativeInterstitialAd(MaxAdapterResponseParameters parameters,
                                         Activity activity,
                                         MaxInterstitialAdapterListener listener) {

    }

}
