/*
 * Turns each AdMob paid event for one app open ad into an analytics event that pairs the reported
 * value with the ad's response id and the manager's adSourceId.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdConfigHolder;

public final class AppOpenPaidListener implements OnPaidEventListener {

    public AdValueEvent tracker;
    public final AppOpenAd ad;
    public final AppOpenAdManager owner;

    public AppOpenPaidListener(AppOpenAdManager owner, AppOpenAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        String currencyCode = value.getCurrencyCode();
        long valueMicros = value.getValueMicros();
        int precisionType = value.getPrecisionType();
        if (null == tracker) {
            // Created on the first paid event and reused afterwards, so every event from this
            // listener goes through the same AdValueEvent.
            tracker = new AdValueEvent("appOpen", AdConfigHolder.manager.appOpenUnitId);
        }
        // Also stored on the manager and refreshed on each event.
        owner.responseId = ad.getResponseInfo().getResponseId();
        tracker.setValueDetails(currencyCode, valueMicros, precisionType, owner.responseId, owner.adSourceId);
        GameAnalytics.tracker(tracker.event);
    }

}
