package com.yg.ad.applovin;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.yg.configs.YouzhiAdStatus;

/**
 * A bidding banner slot: it loads out of sight and answers ApplovinAd's bidding round with its
 * price; only the winner is shown.
 */
public class MaxBidBanner extends MaxBanner {
    /**
     * Shows the banner container again; which bidding banner is in sight, showWinner decides.
     */
    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        maxAd = ad;
        report(YouzhiAdStatus.REQUEST_SUCCESS);
        platform.markAdLoaded(ad);
        platform.fetchBannerAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        maxAd = null;
        report(YouzhiAdStatus.REQUEST_FAIL);
        platform.fetchBannerAd();
    }
}
