/*
 * Wraps one loaded ad object, fixed at construction, and forwards type, eCPM and provider-name
 * queries to it.
 */
package com.yg.ad.core;

public class LoadedAdWrapper {
    private final BaseAdObject ad;

    public LoadedAdWrapper(BaseAdObject ad) {
        this.ad = ad;
    }

    public BaseAdObject getAd() {
        return ad;
    }

    public ProviderAdType getAdType() {
        return ad.getAdType();
    }

    public double getEcpm() {
        return ad.getEcpm();
    }
    public String getProviderName() {
        return ad.getProviderName();
    }
}
