/*
 * Runs interstitial requests through a TInterstitialAd and gates them with canLoad. load refuses
 * with code -100 while a shown ad has not yet closed or failed; otherwise it builds a new ad and
 * requests it. The listener made for each request reads showListener, loadListener, gson and
 * trackingTemplate from here to notify callers and build tracking events. Callers are expected to
 * check isReady before show; isReady also requires that no load is in flight.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.impl.BaseInterstitialAd;

/**
 * Interstitial ad backed by the hs TInterstitialAd. TornetraInterstitialListener updates loading,
 * showing and canLoad.
 */
public final class TornetraInterstitialImpl extends BaseInterstitialAd {

    public GameAdLoadListener loadListener;
    public TInterstitialAd tornetraInterstitial;
    /**
     * Shared with the listener, which serialises each AdditionalInfo to JSON for the tracking
     * events.
     */
    public final Gson gson = new Gson();
    /**
     * Cleared when show returns, and set again by close, show error or destroyAd.
     */
    public boolean canLoad = true;
    public GameAdShowListener showListener;

    @Override
    public final boolean isReady() {
        // loading turns false only in the listener's onLoadSuccess or onLoadFailure, so while a
        // request is in flight this reads as not ready.
        return tornetraInterstitial != null && tornetraInterstitial.hasAd() && !loading;
    }

    @Override
    public final void onRetryFailed(int code, String message, GameAdLoadListener gameAdloadlistener) {
        AdLogger.error("GAD_Interstitial", "Retry much times! Stop to retry.");
        if (null != gameAdloadlistener) {
            gameAdloadlistener.onAdFailedToLoad(code, message);
        }
    }

    @Override
    public final void load() {
        // When refused, loading is left as it was and no SDK request is made.
        if (!canLoad) {
            AdLogger.error("GAD_Interstitial", "You should not load while ad is showing.");
            if (null != loadListener) {
                loadListener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
            }
            GameAnalytics.tracker(trackingTemplate.setLoadError(-100).bundle);
            return;
        }
        loading = true;
        String adUnitId = AdUnitIds.getInterstitialAdUnitId();
        if (null == context) {
            GameAnalytics.tracker(trackingTemplate.setLoadError(-30).bundle);
            if (null != loadListener) {
                loadListener.onAdFailedToLoad(-30, "Can not " +
                        "get context,maybe interstitial is on destroy by hs.");
            }
            AdLogger.error("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy.");
            release();
        } else {
            AdLogger.info("GAD_Interstitial", "Call load interstitial ad by hs , the ad unit = " + adUnitId);
            GameAnalytics.tracker(trackingTemplate.setCallLoad(loadMode).bundle);
            // Every load creates a new TInterstitialAd, each with its own
            // TornetraInterstitialListener.
            if (null != tornetraInterstitial) {
                tornetraInterstitial.destroy();
            }
            tornetraInterstitial = new TInterstitialAd(context.getApplicationContext(), adUnitId);
            TAdRequestBody tAdRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                    .setAdditionalListener(new TornetraInterstitialListener(this))
                    .build();
            tornetraInterstitial.setRequestBody(tAdRequestBody);
            tornetraInterstitial.loadAd();
        }
    }

    @Override
    public final void destroyAd() {

        if (null != tornetraInterstitial) {
            tornetraInterstitial.destroy();
            tornetraInterstitial = null;
        }
        // Reset so a destroy during display does not leave later loads refused with -100.
        canLoad = true;
        // The cancel event is tracked only when the loading flag says a request was still in
        // flight.
        if (loading) {
            AdLogger.info("GAD_Interstitial", "Cancel loading interstitial by hs.");
            GameAnalytics.tracker(trackingTemplate.setCancelLoad().bundle);
        }
        AdLogger.info("GAD_Interstitial", "Interstitial was destroy by hs.");
    }

    @Override
    public final void setLoadListener(GameAdLoadListener gameAdloadlistener) {
        loadListener = gameAdloadlistener;
    }

    @Override
    public final void show(Activity activity, GameAdShowListener gameAdShowListener) {
        AdLogger.info("GAD_Interstitial", "Call show interstitial ad by hs, the ad unit = " + AdUnitIds.getInterstitialAdUnitId());
        // Kept for the listener, which forwards click, show, close and show-failure events to it.
        showListener = gameAdShowListener;
        GameAnalytics.tracker(trackingTemplate.setCallShow().bundle);
        // tornetraInterstitial is only set by load, so call isReady first. canLoad is cleared only
        // after show returns.
        tornetraInterstitial.show(activity);
        canLoad = false;
    }

    @Override
    public final boolean isShowing() {
        // showing is set by the listener's onShow and cleared by its onClosed and onShowError.
        return showing;
    }
}
