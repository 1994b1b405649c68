/*
 * Reports each paid banner event to analytics with the amount in micros, the currency and the
 * precision from the SDK, plus the banner's current response and source ids. One AdValueEvent is
 * created on the first event and reused afterwards, its details overwritten each time.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdValueEvent;

public final class BannerPaidEventListener implements OnPaidEventListener {

    private final AdMobBanner task;
    private AdValueEvent paidEventTracker;

    public BannerPaidEventListener(AdMobBanner task) {
        this.task = task;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        if (null == paidEventTracker) {
            paidEventTracker = new AdValueEvent("banner", task.adUnitId);
        }
        paidEventTracker.setValueDetails(currencyCode, valueMicros, precisionType, task.adResponseId, task.adSourceId);
        GameAnalytics.tracker(paidEventTracker.event);
    }

}
