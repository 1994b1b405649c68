package com.yg.ad.applovin;

import ads.BaseInterstitial;
import constants.StringKeys;
import strings.StringResources;

/**
 * The interstitial slot of a MAX ad unit.
 */
public class MaxInterstitial extends BaseInterstitial {
    public MaxInterstitial() {
        super(2, StringResources.decode(StringKeys.TYPE_MAX));
    }
}
