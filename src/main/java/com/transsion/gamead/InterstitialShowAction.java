/*
 * Shows an interstitial for AdController.perform, choosing between the online implementation from
 * AdImplProvider and the offline ad held by EventReporterHolder.reporter. After a 500 ms throttle
 * and checkPrerequisites, it fails fast when neither ad can show, then reports which of the two
 * are ready as an "adState" event. It shows the online ad when that ad is loaded or the offline ad
 * is not ready; otherwise it starts PsAdActivity for the offline ad. Both show paths reset
 * AdController.state to NONE, so the next loadAd takes the path for a fresh load.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseInterstitialAd;
import com.transsion.gamead.impl.ps.PsAd;
import com.transsion.gamead.impl.ps.PsAdActivity;
import com.transsion.gamead.impl.ps.PsAdManager;
import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.BaseParams;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.gamead.proguard.InterstitialRequestParams;
import com.transsion.gamead.proguard.InterstitialEventParams;

public final class InterstitialShowAction implements AdShowAction {

    public final Activity activity;
    public final GameAdShowListener listener;

    public InterstitialShowAction(Activity activity, GameAdShowListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void perform(AdController controller) {
        AdLogger.info("GAD_Interstitial", "User request show interstitial.");
        // Example: an accepted request at 10,000 ms and another at 10,300 ms give 300 < 500, so
        // the second fails with -60. Only accepted requests update the timestamp, so the window is
        // measured from the last accepted one.
        if (System.currentTimeMillis() - NetworkTypeDetector.lastShowRequestTime < 500L) {
            AdLogger.error("GAD_Interstitial", "You should not request advertisements too frequently.");
            if (listener != null) {
                listener.onShowFailed(-60, "You should not request advertisements too frequently.");
            }
        } else {
            NetworkTypeDetector.lastShowRequestTime = System.currentTimeMillis();
            // adType 1 with action 2 marks an interstitial show; on false the listener has already
            // been told.
            if (AdController.checkPrerequisites(activity, listener, null, 1, 2)) {
                AdImplProvider provider = AdImplProvider.INSTANCE;
                BaseInterstitialAd interstitialAd = provider.getInterstitialAd();
                if (interstitialAd == null && !EventReporterHolder.reporter.offlineAd.ready) {
                    // With no interstitial implementation and no offline ad, this reports a show
                    // failure and returns.
                    if (listener != null) {
                        listener.onShowFailed(-90,
                                "Interstitial ad is not ready, you should call load first or wait to loaded.");
                    }
                    return;
                }
                // When isInterstitialReady is false, the event records -91 but the listener gets
                // -90. The log line is written only when a listener is set.
                if (interstitialAd != null && !AdHelper.isInterstitialReady()) {
                    GameAnalytics.tracker(new InterstitialRequestParams().setUserShowFail(-91).bundle);
                    if (listener != null) {
                        AdLogger.info("GAD_Interstitial",
                                "Interstitial ad is not ready, you should call load first or wait to loaded.");
                        listener.onShowFailed(-90,
                                "Interstitial ad is not ready, you should call load first or wait to loaded.");
                    }
                    return;
                }
                // Built with the interstitial unit id and reused below as an "adState" record,
                // with the fields that a failure record would carry removed.
                BaseParams params = new InterstitialRequestParams(AdUnitIds.getInterstitialAdUnitId());
                boolean isAdLoaded = interstitialAd != null && interstitialAd.isAdLoaded();
                PsAdManager reporter = EventReporterHolder.reporter;
                boolean isOfflineAdLoaded = reporter.offlineAd.ready;
                // 1: both ready, 10: only the online ad, 20: only the offline ad, -1: none
                int adState = isAdLoaded ? isOfflineAdLoaded ? 1 : 10 : isOfflineAdLoaded ? 20 : -1;
                params.bundle.putString("action", "adState");
                params.bundle.putInt("result", adState);
                params.bundle.remove("code");
                params.bundle.remove("msg");
                params.bundle.remove("adSourceId");
                params.bundle.remove("hsInfo");
                params.bundle.remove("responseId");
                GameAnalytics.tracker(params.bundle);
                // Online path: the interstitial is loaded, or the offline ad is not ready either.
                // A null interstitialAd passes the first check only with offlineAd ready, so it
                // goes to the offline branch instead of here.
                if (isAdLoaded || !reporter.offlineAd.ready) {
                    AdController.state = AdController.STATE_NONE;
                    // checkPrerequisites has already rejected a null activity, so here this
                    // catches an activity that is finishing.
                    if (activity == null || activity.isFinishing()) {
                        AdLogger.error("GAD_Interstitial", "Activity is null or activity is finish.");
                        GameAnalytics.tracker(interstitialAd.trackingTemplate.setUserShowFail(-30).bundle);
                        if (listener != null) {
                            listener.onShowFailed(-30, "Param must be not null.");
                        }
                        return;
                    }
                    if (interstitialAd.isAdLoaded()) {
                        // lastReportTime is stamped with elapsedRealtime just before the show is
                        // handed to the implementation.
                        AnalyticsHolder.tracker.lastReportTime = SystemClock.elapsedRealtime();
                        interstitialAd.showAd(activity, listener);
                    } else {
                        AdLogger.error("GAD_Interstitial", "Interstitial ad is not ready,please call load first.");
                        GameAnalytics.tracker(interstitialAd.trackingTemplate.setUserShowFail(-90).bundle);
                        if (listener != null) {
                            listener.onShowFailed(-3,
                                    "Interstitial ad is not ready, you should call load first or wait to loaded.");
                        }
                    }
                } else {
                    AdController.state = AdController.STATE_NONE;
                    AdLogger.info("GAD_Interstitial", "User quest show offline ad.");
                    PsAd offlineAd = reporter.offlineAd;
                    if (offlineAd.ready) {
                        // The listener is attached before the showing check, so even a request
                        // rejected with -150 replaces the listener stored on offlineAd.
                        offlineAd.showListener = listener;
                        if (offlineAd.showing) {
                            AdLogger.error("GAD_Interstitial", "You should not show while ad is showing.");
                            if (listener != null) {
                                listener.onShowFailed(-150, "You should not show while ad is showing.");
                            }
                        } else if (offlineAd.context != null) {
                            AnalyticsHolder.tracker.lastReportTime = SystemClock.elapsedRealtime();
                            GameAnalytics.tracker(new InterstitialEventParams(offlineAd.planId, offlineAd.psVersion)
                                    .withAction("callShow", null, null).bundle);
                            Intent intent = new Intent(offlineAd.context, PsAdActivity.class);
                            // Needed because offlineAd.context need not be an Activity, and
                            // starting an activity from any other context requires a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            offlineAd.context.startActivity(intent);
                            // Marks the offline ad as consumed and on screen, so a repeat request
                            // cannot launch a second PsAdActivity.
                            offlineAd.ready = false;
                            offlineAd.showing = true;
                        } else {
                            AdLogger.error("GAD_Interstitial", "Context is null while showing offline interstitial.");
                            if (listener != null) {
                                listener.onShowFailed(-30, "Context is null while showing offline interstitial.");
                            }
                            GameAnalytics.tracker(new InterstitialEventParams(offlineAd.planId, offlineAd.psVersion)
                                    .withAction("userShowFail", Integer.valueOf(-30), null).bundle);
                        }
                    } else {
                        // The event uses planId "-1" with code -90, and the listener gets -10.
                        AdLogger.info("GAD_Interstitial", "Offline ad not ready while show.");
                        GameAnalytics.tracker(new InterstitialEventParams("-1", reporter.offlineAd.psVersion)
                                .withAction("load", Integer.valueOf(-90), null).bundle);
                        if (listener != null) {
                            listener.onShowFailed(-10, "You need to load first.");
                        }
                    }
                }
            }
        }
    }

}
