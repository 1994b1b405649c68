/*
 * Runs the offline-ad work as Runnables. OfflineConfigRequest copies the companion app's ad config
 * into LocalSourceHolder and tracks how long the call took. OfflineAdLoad chooses the ad info,
 * checks its files and marks the shared PsAdController ready. load only forwards to the subclass's
 * loadOfflineAd.
 */
package com.transsion.gamead.impl.ps;

import android.text.TextUtils;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.InterstitialEventParams;
import com.transsion.gamead.proguard.LocalSourceHolder;
import com.transsion.gamead.proguard.PsApiCostEvent;
import com.transsion.gamecore.util.EncryptSP;
import java.io.File;
import org.json.JSONObject;

/**
 * The offline ads that the companion app (PS) keeps for this game.
 */
public abstract class PsAdManager {

    /**
     * AdHelper.isInterstitialReady reads this object's ready flag, and OfflineAdLoad fills its
     * adInfo, planId and ready.
     */
    public final PsAdController offlineAd = new PsAdController();

    /**
     * Offline ads are on when the ad config enables them and the companion app answered, now or
     * with ad info kept from before.
     */
    public static boolean isEnabled() {
        return AdConfigHelper.adInitDone && PsAdProvider.isPsConnected();
    }

    public abstract void loadOfflineAd(GameAdLoadListener listener);

    public final void load(GameAdLoadListener listener) {
        loadOfflineAd(listener);
    }

    /**
     * Asks the companion app for its offline ad config and keeps it as the local config.
     */
    static final class OfflineConfigRequest implements Runnable {

        final PsAdController controller;

        OfflineConfigRequest(PsAdController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            String json = controller.callPs("getAdConfig", "", controller.psVersion);
            // state stays 0 when there is no answer or the JSON fails to parse, and becomes 1 only
            // after the local config is updated; the cost event is tracked either way.
            int state = 0;
            if (!TextUtils.isEmpty(json)) {
                try {
                    LocalSourceHolder.instance.update(new JSONObject(json));
                    state = 1;
                } catch (Exception e) {
                    AdLogger.error("GAD_Process", "Can not parse offline config from ps.");
                }
            }
            GameAnalytics.tracker(new PsApiCostEvent(state, System.currentTimeMillis() - start, "getAdConfig").params);
        }
    }

    /**
     * Loads the offline ad: the companion app's current ad when it answers, else the one kept from
     * before. It is ready when its files are under files/ad/&lt;planId&gt;.
     */
    static final class OfflineAdLoad implements Runnable {

        final PsAdController controller;
        final GameAdLoadListener listener;

        OfflineAdLoad(PsAdController controller, GameAdLoadListener listener) {
            this.controller = controller;
            this.listener = listener;
        }

        @Override
        public void run() {
            controller.context = CoreUtil.getContext();
            // The companion app is asked only when connectState is 1; otherwise the stored info is
            // used.
            if (PsAdProvider.connectState == 1) {
                String json = controller.callPs("getAdInfo", "", controller.psVersion);
                // A valid answer replaces the stored JSON, and clearing adInfo makes the next line
                // parse that fresh copy instead of reusing an earlier ad.
                if (AdInfoBean.parse(json) != null) {
                    EncryptSP.putString("adInfo", json);
                    controller.adInfo = null;
                }
            }
            // Kept adInfo is used when present; otherwise the stored JSON is parsed, and an empty
            // or planless one gives null.
            AdInfoBean info = controller.adInfo != null ? controller.adInfo : AdInfoBean.parse(EncryptSP.getString("adInfo", ""));
            if (info == null) {
                failed(-10, "No offline ad.");
            } else if (!new File(controller.context.getFilesDir(), "ad/" + info.planId).isDirectory()) {
                failed(-20, "Can not find offline ad files.");
            } else {
                controller.adInfo = info;
                controller.planId = info.planId;
                // ready is written after adInfo and planId, so a reader that sees it true also
                // sees both set.
                controller.ready = true;
                AdLogger.info("GAD_Interstitial", "Offline ad loaded, the plan id = " + info.planId);
                GameAnalytics.tracker(new InterstitialEventParams(info.planId, controller.psVersion).withAction("load", null, 1).bundle);
                if (listener != null) {
                    // The listener is called through BackgroundTaskPool, not on this task's
                    // thread.
                    BackgroundTaskPool.post(listener::onAdLoaded);
                }
            }
        }

        private void failed(int code, String msg) {
            AdLogger.warn("GAD_Interstitial", msg);
            // Failure events carry plan id -1 because no plan was chosen.
            GameAnalytics.tracker(new InterstitialEventParams("-1", controller.psVersion).loadFailed(code, msg).bundle);
            if (listener != null) {
                BackgroundTaskPool.post(() -> listener.onAdFailedToLoad(code, msg));
            }
        }
    }
}
