package com.transsion.gamead.impl;

/**
 * The app-open base as the AdMob impl names it: {@link BaseOpenAdManager}, whose isAdLoaded() it
 * answers with isReady().
 */
public abstract class BaseOpenAd extends BaseOpenAdManager {

    public BaseOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public abstract boolean isReady();

    @Override
    public boolean isAdLoaded() {
        return isReady();
    }
}
