package com.yg.ad.applovin;

/**
 * The waterfall banner slot of a MAX ad unit meant for AdMob demand.
 */
public class AdmobBanner extends MaxBanner {
}
