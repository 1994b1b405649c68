// Stand-in for AppLovin MAX's app-open ad (see FullScreenStandIn).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.FullScreenStandIn;
import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullScreenStandIn {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }
}
