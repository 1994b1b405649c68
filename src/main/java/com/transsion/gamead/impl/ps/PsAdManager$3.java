package com.transsion.gamead.impl.ps;

import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.LocalSourceHolder;
import com.transsion.gamead.proguard.PsApiCostEvent;

import org.json.JSONObject;

/**
 * Asks the companion app for its offline ad config and keeps it as the local config.
 */
final class PsAdManager$3 implements Runnable {

    final PsAdController controller;

    PsAdManager$3(PsAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        String json = controller.callPs("getAdConfig", "", controller.psVersion);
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
