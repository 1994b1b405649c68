// Stand-in for AppLovin MAX's interstitial ad (see FullScreenStandIn).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.FullScreenStandIn;
import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends FullScreenStandIn {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }
}
