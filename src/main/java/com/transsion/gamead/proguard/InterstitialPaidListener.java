/*
 * Reports paid events for one loaded interstitial as analytics events with currency, value in
 * micros and precision type. The event builder is created on the first paid event and reused after
 * that. Each event also refreshes the owner's responseId from this ad before sending it along with
 * the owner's adSourceId.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;

public final class InterstitialPaidListener implements OnPaidEventListener {

    public AdValueEvent paidReporter;

    public final AdmobInterstitialImpl owner;

    public final InterstitialAd ad;

    public InterstitialPaidListener(AdmobInterstitialImpl owner, InterstitialAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        // The value is in micros, so 1500000 stands for 1.5 units of currencyCode.
        long priceMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        if (paidReporter == null) {
            paidReporter = new AdValueEvent("interstitial", AdUnitIds.getInterstitialAdUnitId());
        }

        owner.responseId = ad.getResponseInfo().getResponseId();
        paidReporter.setValueDetails(currencyCode, priceMicros, precisionType, owner.responseId, owner.adSourceId);
        GameAnalytics.tracker(paidReporter.params);
    }
}
