package com.yg.ad.applovin;

/**
 * The bidding banner slot of a MAX ad unit meant for AdMob demand.
 */
public class AdmobBidBanner extends MaxBidBanner {
}
