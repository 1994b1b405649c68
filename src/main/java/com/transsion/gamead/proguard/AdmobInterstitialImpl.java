/*
 * Wraps a Google Mobile Ads interstitial behind BaseInterstitialAd. load builds a default
 * AdRequest and passes an InterstitialLoadCallback made with this object to InterstitialAd.load.
 * show installs an InterstitialFullScreenCallback and displays the held ad, and destroyAd detaches
 * the callback and drops the listeners. The loading and showing flags, context and
 * trackingTemplate are inherited from the base class. Call isReady before show: show uses
 * interstitialAd directly, and isReady discards an ad older than an hour.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.impl.BaseInterstitialAd;

import java.util.Date;

public final class AdmobInterstitialImpl extends BaseInterstitialAd {

    public GameAdLoadListener loadListener;
    public InterstitialAd interstitialAd;
    public InterstitialLoadCallback loadCallback;
    /**
     * Epoch milliseconds that isReady measures the one-hour window from; while it is still 0, any
     * current clock reading is far past the window, so no ad counts as ready.
     */
    public long loadTimeMillis = 0;
    public String responseId = "";
    public String adSourceId = "-1";

    @Override
    public final void setLoadListener(GameAdLoadListener gameAdloadlistener) {
        loadListener = gameAdloadlistener;
    }

    @Override
    public final void onRetryFailed(int code, String message, GameAdLoadListener gameAdloadlistener) {
        if (null != gameAdloadlistener) {
            AdLogger.error("GAD_Interstitial", "Retry much times! Stop to retry.");
            gameAdloadlistener.onAdFailedToLoad(code, message);
        }
    }

    @Override
    public final void load() {
        // Set before the context check so a destroyAd during the request records a cancelled load;
        // the null-context branch clears it again.
        loading = true;
        String adUnitId = AdUnitIds.getInterstitialAdUnitId();
        AdRequest adRequest = new AdRequest.Builder().build();

        if (null == context) {
            GameAnalytics.tracker(trackingTemplate.setLoadError(-30).bundle);
            if (null != loadListener) {
                loadListener.onAdFailedToLoad(-30, "Can not get context,maybe " +
                        "interstitial is on destroy by admob.");
            }
            loading = false;
            AdLogger.error("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy by admob.");
            release();
        } else {
            AdLogger.info("GAD_Interstitial", "Call load interstitial ad by admob , the ad unit = " + adUnitId);
            loadCallback = new InterstitialLoadCallback(this);
            GameAnalytics.tracker(trackingTemplate.setCallLoad(loadMode).bundle);
            InterstitialAd.load(context.getApplicationContext(),
                    AdUnitIds.getInterstitialAdUnitId(), adRequest, loadCallback);
        }
    }

    @Override
    public final void destroyAd() {
        if (null != interstitialAd) {
            // The full-screen callback is detached first so a late show or dismiss event cannot
            // reach this object after destroy.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }

        if (loading) {
            AdLogger.info("GAD_Interstitial", "Cancel loading internal by admob.");
            GameAnalytics.tracker(trackingTemplate.setCancelLoad().bundle);
        }
        showing = false;
        loadListener = null;
        loadCallback = null;
        AdLogger.info("GAD_Interstitial", "On internal ad was destroy by admob.");
    }

    @Override
    public final void show(Activity activity, GameAdShowListener gameAdShowListener) {
        AdLogger.info("GAD_Interstitial", "User request show interstitial ad by admob.");
        // The showing Activity's application context replaces the context that load checks for
        // null.
        context = activity.getApplicationContext();
        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this, gameAdShowListener, activity));
        GameAnalytics.tracker(trackingTemplate.setCallShow().bundle);
        interstitialAd.show(activity);
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

    @Override
    public final boolean isReady() {
        // A loaded ad is only kept for one hour
        if (interstitialAd != null && new Date().getTime() - loadTimeMillis < 3600000L) {
            return true;
        }

        // Also reached when an ad is held but stale, so a false result drops the reference; e.g.
        // an ad loaded at T and checked at T plus 61 minutes gives 3,660,000 ms, not under
        // 3,600,000, so it is cleared, while at 59 minutes 3,540,000 passes.
        interstitialAd = null;
        return false;
    }
}
