/*
 * Loads an offline interstitial through the ps connection and turns ps callback codes into
 * listener calls, analytics events and state reports on the shared offlineAd controller.
 * loadOfflineAd either reports an ad that is already ready or, outside a throttle window of
 * AdConfigHelper.safeTimeSeconds, hands loading to a background OfflineAdLoad. Inside the window
 * it fails with -160 and queues at most one delayed reload. The throttle timestamp and the pending
 * reload live on the EventReporterHolder.reporter instance, while the static connectState gates
 * requestOfflineConfig.
 */
package com.transsion.gamead.impl.ps;

import android.text.TextUtils;
import android.util.Log;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdController;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.BaseParams;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.gamead.proguard.InterstitialEventParams;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PsAdProvider extends PsAdManager {
    /**
     * -1 means no state callback has arrived yet and 1 allows the offline config request;
     * isPsConnected also treats 10 as connected.
     */
    public static int connectState = -1;
    public boolean waitingForConnect = false;
    /**
     * Time in ms of the last offline load that passed the throttle; starting at 0 lets the first
     * request through.
     */
    public long lastLoadTime = 0;
    /**
     * Pending delayed reload; while it is non-null, later throttled calls only log instead of
     * queueing another.
     */
    public ScheduledFuture scheduledLoad = null;

    public final void loadOfflineAd(GameAdLoadListener gameAdLoadListener) {
        AdLogger.info("GAD_Interstitial", "User request load offline ad.");
        // A ready ad is reported as loaded with result value 2, and the listener runs on the
        // background pool without a new request.
        if (offlineAd.ready) {
            GameAnalytics.tracker(new InterstitialEventParams("-1", offlineAd.psVersion).withAction("load", null, Integer.valueOf(2)).bundle);
            AdLogger.debug("GAD_Interstitial", "Offline ad had loaded.");
            if (gameAdLoadListener != null) {
                BackgroundTaskPool.post(new Runnable() {
                    @Override
                    public final void run() {
                        gameAdLoadListener.onAdLoaded();
                    }
                });
            }
        } else {
            // Throttle fields are read from the holder's instance, so every caller shares one
            // window whichever provider object is called.
            final PsAdProvider psAdProvider = EventReporterHolder.reporter;
            final long currentTimeMillis = System.currentTimeMillis();
            // With safeTimeSeconds = 30 and the last accepted load at t = 100 000 ms, a call at
            // 120 000 ms is throttled (20 000 ≤ 30 000) and a call at 131 000 ms proceeds.
            if (currentTimeMillis - psAdProvider.lastLoadTime > AdConfigHelper.safeTimeSeconds * 1000L) {
                // The window restarts before the showing check, so a load refused because an ad is
                // on screen still delays the next one.
                psAdProvider.lastLoadTime = currentTimeMillis;
                AdLogger.debug("GAD_Interstitial", "Request offline ad.");
                offlineAd.loadListener = gameAdLoadListener;
                if (offlineAd.showing) {
                    AdLogger.error("GAD_Interstitial", "You should not load while ad is showing.");
                    if (gameAdLoadListener != null) {
                        gameAdLoadListener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
                    }
                    return;
                }
                BackgroundTaskPool.executor.execute(new PsAdManager.OfflineAdLoad(offlineAd, gameAdLoadListener));
            } else {
                AdLogger.debug("GAD_Interstitial", "Offline ad is in delay time.");
                if (gameAdLoadListener != null) {
                    // The caller hears -160 at once; the reload queued below calls
                    // loadOfflineAd(null), so its outcome reaches no listener passed here.
                    gameAdLoadListener.onAdFailedToLoad(-160, "The ad frequency you requested is too fast.");
                }
                final Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        loadOfflineAd(null);
                    }
                };
                if (psAdProvider.scheduledLoad == null) {
                    AdLogger.debug("GAD_Interstitial", "Wait offline ad load .");
                    // Each deferral gets its own single-thread scheduler; shutting it down right
                    // after scheduling still lets the queued delayed task run under the executor's
                    // default policy.
                    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                    psAdProvider.scheduledLoad = scheduler.schedule(new Runnable() {
                        @Override
                        public final void run() {
                            // Cleared before the rerun so that a rerun that is throttled again can
                            // queue a fresh delay.
                            psAdProvider.scheduledLoad = null;
                            runnable.run();
                        }
                    }, AdConfigHelper.safeTimeSeconds, TimeUnit.SECONDS);
                    scheduler.shutdown();
                } else {
                    AdLogger.debug("GAD_Interstitial", "The offline ad hasn't reached the valuable time yet.");
                }
            }
        }
    }

    public final synchronized void requestOfflineConfig() {
        int state = connectState;
        if (state == 1) {
            AdLogger.info("GAD_Process", "Connect ps, try to request offline config.");
            // A version of "3" is skipped, "4" or higher submits OfflineConfigRequest, and a
            // non-numeric version throws from parseInt and is only logged.
            if (!TextUtils.isEmpty(offlineAd.psVersion)) {
                try {
                    if (Integer.parseInt(offlineAd.psVersion) >= 4) {
                        BackgroundTaskPool.executor.execute(new PsAdManager.OfflineConfigRequest(offlineAd));
                    }
                } catch (Exception e) {
                    if (AdLogger.enabled) {
                        Log.println(Log.ERROR, "GAD_Info", "Can not parse ps version.");
                    }
                }
            } else if (AdLogger.enabled) {
                Log.println(Log.WARN, "GAD_Info", "Can not get ps version or not support this version.");
            }
        } else if (state == -1) {
            AdLogger.info("GAD_Interstitial", "Wait to get connect ps state callback.");
            waitingForConnect = true;
        } else {
            AdLogger.info("GAD_Info", "Not need to request offline config.");
        }
    }

    /**
     * 10 means shown, 20 means closed, and -10 or -20 means the show failed; any other code is
     * ignored.
     */
    public final void onPsAdCallback(int code, String message) {
        PsAdController psAdController = offlineAd;
        if (code == 10) {
            AdLogger.info("GAD_Interstitial", "On call interstitial show successful by ps, the plan id = " + psAdController.planId);
            if (psAdController.showListener != null) {
                psAdController.showListener.onShow();
            }
            GameAnalytics.tracker(new InterstitialEventParams(psAdController.planId, psAdController.psVersion).shown().bundle);
            // reportState receives "1" on show and "3" on close; on failure it receives the
            // failure code itself with plan id "-1".
            psAdController.reportState(psAdController.planId, "1");
        } else if (code == 20) {
            AdLogger.info("GAD_Interstitial", "On call interstitial page close by ps, the plan id = " + psAdController.planId);
            if (psAdController.showListener != null) {
                psAdController.showListener.onClose();
            }
            psAdController.reportState(psAdController.planId, "3");
            GameAnalytics.tracker(new InterstitialEventParams(psAdController.planId, psAdController.psVersion).closed().bundle);
            // The controller is reset and marked not showing; then, under its lock, hsInitDone is
            // set and a new interstitial load starts with the global AdController listener.
            psAdController.reset();
            psAdController.showing = false;
            synchronized (psAdController) {
                AdConfigHelper.hsInitDone = true;
                AdHelper.loadInterstitial(psAdController.context, AdController.getInstance().listener);
            }
        } else if (code == -20 || code == -10) {
            if (psAdController.showListener != null) {
                psAdController.showListener.onShowFailed(code, message);
            }
            // The failure event uses plan id "-1" and drops keys that do not apply to a failed
            // show before it is sent.
            BaseParams params = new InterstitialEventParams("-1", psAdController.psVersion);
            params.bundle.putString("action", "show");
            params.bundle.putInt("result", 0);
            params.bundle.putInt("code", code);
            params.bundle.remove("msg");
            params.bundle.remove("adSourceId");
            params.bundle.remove("hsInfo");
            params.bundle.remove("responseId");
            GameAnalytics.tracker(params.bundle);
            psAdController.reportState("-1", String.valueOf(code));
            psAdController.reset();
        }
    }

    public static boolean isPsConnected() {
        int state = connectState;
        return state == 1 || state == 10;
    }
}
