// Stand-in for AppLovin MAX's base class of mediation adapters: MAX creates each adapter by class name
// with the SDK and hands it the application context and the reward of its rewarded ads.
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.impl.StandInAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /** The SDK that created this adapter. */
    public AppLovinSdk getWrappingSdk() {
        return sdk;
    }

    protected Context getApplicationContext() {
        return sdk.getContext();
    }

    protected MaxReward getReward() {
        return new StandInAd(null, null);
    }
}
