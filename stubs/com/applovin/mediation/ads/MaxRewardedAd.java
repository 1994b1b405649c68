// Stand-in for AppLovin MAX's rewarded ad (see FullScreenStandIn): a show also grants the reward
// before the ad is hidden.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.FullScreenStandIn;
import com.applovin.impl.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullScreenStandIn {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    protected void onShown(MaxAd ad) {
        StandInAd.log(ad.getFormat(), ad.getAdUnitId(), "rewarded");
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, (StandInAd) ad);
    }
}
