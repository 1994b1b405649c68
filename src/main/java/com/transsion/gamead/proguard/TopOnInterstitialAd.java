/*
 * Implements the interstitial format on the TopOn (AnyThink) SDK inside BaseInterstitialAd's load
 * flow. doLoad stores the load listener and creates a fresh InterstitialAdListener. startLoad then
 * builds an ATInterstitial for the configured unit id, attaches that listener and loads, so doLoad
 * has to run before startLoad. doRetry never schedules another attempt and only reports the
 * failure. onDestroy detaches the listener and drops the SDK object.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseInterstitialAd;

public final class TopOnInterstitialAd extends BaseInterstitialAd {

  public InterstitialAdListener adListener;
  public ATInterstitial interstitial;
  public GameAdLoadListener loadListener;

  public TopOnInterstitialAd() {
  }

  @Override
  public final void doLoad(GameAdLoadListener loadListener) {
    this.loadListener = loadListener;
    // A new listener per load carries the load listener; showAd later adds the show listener to
    // this same object.
    adListener = new InterstitialAdListener(this);
    adListener.loadListener = loadListener;
  }

  @Override
  public final void doRetry(int errorCode, String msg,
                                GameAdLoadListener loadListener) {
    // Despite its name, this gives up at once and forwards the failure; a null listener means the
    // failure is dropped silently.
    if (loadListener != null) {
      AdLogger.error("GAD_Interstitial", "Retry much times! Stop to retry.");
      loadListener.onAdFailedToLoad(errorCode, msg);
    }

  }

  @Override
  public final void startLoad() {
    // With no context (null), no request is made: a -30 load-failed event is tracked, the listener
    // is told, loading is reset and release() runs.
    if (context == null) {
      GameAnalytics.tracker(trackingTemplate.loadFailedEvent(-30).bundle);
      if (loadListener != null) {
        loadListener.onAdFailedToLoad(-30,
            "Can not get context,maybe interstitial is on destroy by top on.");
      }
      loading = false;
      AdLogger.error(
          "GAD_Interstitial",
          "Can not get context,maybe interstitial is on destroy by top on.");
      release();
      return;
    }

    loading = true;

    String interstitiaUniteId = AdUnitIds.getInterstitialAdUnitId();
    AdLogger.info("GAD_Interstitial", "Call load interstitial ad by top on "
        + ", the ad unit = "
        + interstitiaUniteId);
    // A new ATInterstitial is built on every load, bound to the application context and the unit
    // id read now.
    interstitial = new ATInterstitial(context.getApplicationContext(), interstitiaUniteId);
    interstitial.setAdListener(adListener);
    interstitial.load();
    GameAnalytics.tracker(
        trackingTemplate.loadEvent(loadMode).bundle);
    AdConfigHelper.hsInitDone = false;
  }

  @Override
  public final void onDestroy() {
    if (interstitial != null) {
      // Detaching first keeps SDK callbacks that arrive after destroy from reaching the listener
      // about to be dropped.
      interstitial.setAdListener(null);
    }
    // A cancel event is tracked only when a load was still pending.
    if (loading) {
      AdLogger.info("GAD_Interstitial", "Cancel loading interstitial by topOn.");
      GameAnalytics.tracker(
          trackingTemplate.cancelEvent().bundle);
    }
    adListener = null;
    interstitial = null;
    AdLogger.info("GAD_Interstitial", "Interstitial was destroy by top on.");
  }

  @Override
  public final boolean isAdReady() {
    return isAdLoaded();
  }

  @Override
  public final void showAd(Activity activity, GameAdShowListener showListener) {
    AdLogger.info("GAD_Interstitial", "Call show interstitial ad by top on" +
        ", the ad unit = "
        + AdUnitIds.getInterstitialAdUnitId());
    // showAd uses interstitial without a null check, so it must follow a startLoad that created
    // one.
    if (adListener != null) {
      adListener.showListener = showListener;
    }
    interstitial.show(activity);
    GameAnalytics.tracker(
        trackingTemplate.showCallEvent().bundle);
  }

  @Override
  public final boolean isAdLoaded() {
    // Ready only when an ATInterstitial exists and the SDK reports a loaded ad; isAdReady
    // delegates here.
    return interstitial != null && interstitial.isAdReady();
  }

}
