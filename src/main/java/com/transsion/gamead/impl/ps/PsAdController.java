package com.transsion.gamead.impl.ps;

import android.net.Uri;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.InterstitialEventParams;

/**
 * The offline interstitial: its ad info and the reports to the companion app. The companion app
 * takes reports as calls on its provider, content://com.common.bgainfo.provider/&lt;method&gt;.
 */
public final class PsAdController extends PsAd {

    public GameAdLoadListener loadListener;
    public AdInfoBean adInfo;

    /**
     * Asks the companion app's provider; null when it is not installed or has no answer.
     */
    public String callPs(String method, String planId, String value) {
        try {
            return context.getContentResolver().getType(Uri.parse("content://com.common.bgainfo.provider/" + method)
                    .buildUpon().appendQueryParameter("planId", planId).appendQueryParameter("value", value).build());
        } catch (Exception e) {
            return null;
        }
    }

    /** Tells the companion app the ad's state: 1 shown, 2 clicked, 3 closed, or a failure code. */
    public void reportState(String planId, String state) {
        callPs("reportState", planId, state);
    }

    public void reset() {
        ready = false;
        adInfo = null;
        planId = null;
    }

    /** Tracks the install button's click: result 1 opened, else 0 with the failure code. */
    public void reportClick(Integer result, Integer code, int openType) {
        InterstitialEventParams event = new InterstitialEventParams(planId, psVersion);
        event.withAction("click", code, result).bundle.putInt("openType", openType);
        GameAnalytics.tracker(event.bundle);
    }

    public void afterClick() {
        reportState(planId, "2");
    }
}
