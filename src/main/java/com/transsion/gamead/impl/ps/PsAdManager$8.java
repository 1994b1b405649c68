package com.transsion.gamead.impl.ps;

import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.InterstitialEventParams;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;

/**
 * Loads the offline ad: the companion app's current ad when it answers, else the one kept from
 * before. It is ready when its files are under files/ad/&lt;planId&gt;.
 */
final class PsAdManager$8 implements Runnable {

    final PsAdController controller;
    final GameAdLoadListener listener;

    PsAdManager$8(PsAdController controller, GameAdLoadListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void run() {
        controller.context = CoreUtil.getContext();
        if (PsAdProvider.connectState == 1) {
            String json = controller.callPs("getAdInfo", "", controller.psVersion);
            if (AdInfoBean.parse(json) != null) {
                EncryptSP.putString("adInfo", json);
                controller.adInfo = null;
            }
        }
        AdInfoBean info = controller.adInfo != null ? controller.adInfo : AdInfoBean.parse(EncryptSP.getString("adInfo", ""));
        if (info == null) {
            failed(-10, "No offline ad.");
        } else if (!new File(controller.context.getFilesDir(), "ad/" + info.planId).isDirectory()) {
            failed(-20, "Can not find offline ad files.");
        } else {
            controller.adInfo = info;
            controller.planId = info.planId;
            controller.ready = true;
            AdLogger.info("GAD_Interstitial", "Offline ad loaded, the plan id = " + info.planId);
            GameAnalytics.tracker(new InterstitialEventParams(info.planId, controller.psVersion).withAction("load", null, 1).bundle);
            if (listener != null) {
                BackgroundTaskPool.post(listener::onAdLoaded);
            }
        }
    }

    private void failed(int code, String msg) {
        AdLogger.warn("GAD_Interstitial", msg);
        GameAnalytics.tracker(new InterstitialEventParams("-1", controller.psVersion).loadFailed(code, msg).bundle);
        if (listener != null) {
            BackgroundTaskPool.post(() -> listener.onAdFailedToLoad(code, msg));
        }
    }
}
