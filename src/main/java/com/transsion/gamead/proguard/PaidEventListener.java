/*
 * Reports paid-event revenue of a rewarded interstitial ad from the Google Mobile Ads SDK to
 * analytics. On each event it lazily creates one AdValueEvent, stores the ad's response id in the
 * manager's scene field, and tracks the value together with the manager's scene and placement.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdManager;

public final class PaidEventListener implements OnPaidEventListener {

    public final RewardInterstitialManager manager;
    public final RewardedInterstitialAd ad;
    public AdValueEvent paidEventLogger;

    public PaidEventListener(RewardInterstitialManager manager, RewardedInterstitialAd ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        // The logger is built on the first paid event and reused for every later event on this
        // listener, so each event only sets new value details on it.
        if (paidEventLogger == null) {
            String globalTag = GameAdManager.placeholder;
            String platform = AdConfigHolder.manager.rewardInterstitialUnitId;
            paidEventLogger = new AdValueEvent("rewardInterstitial", platform);
        }
        // scene takes this ad's response id; valueMicros is in millionths of a
        // currency unit, e.g. 1500 = 0.0015.
        manager.scene = ad.getResponseInfo().getResponseId();
        paidEventLogger.setValueDetails(currencyCode, valueMicros, precisionType, manager.scene, manager.placement);
        GameAnalytics.tracker(paidEventLogger.params);
    }

}
