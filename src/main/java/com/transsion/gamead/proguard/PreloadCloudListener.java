/*
 * Receives the result of the cloud config preload, stores the error code under "preload_hs" and
 * sends an init event with the elapsed time and message.
 */
package com.transsion.gamead.proguard;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.util.EncryptSP;

public final class PreloadCloudListener implements TAdManager.OnCloudCompleteListener {
    public final long startTime;

    public PreloadCloudListener(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void onCloudComplete(int errorCode, String message) {
        // Both ends use currentTimeMillis, so a start of 1 000 and a completion at 1 450 give 450
        // ms.
        long usedTime = System.currentTimeMillis() - startTime;
        // The code is stored whether the preload succeeded or failed.
        EncryptSP.putInt("preload_hs", errorCode);
        if (errorCode == 0) {
            AdLogger.info("GAD_Info", "On preload tornetra cloud data successful.");
            // On code 0 the reported message is replaced with "Successful".
            message = "Successful";
        } else {
            AdLogger.error("GAD_Info", "On preload tornetra cloud data fail, the error code = " + errorCode + ",error message = " + message);
        }
        GameAnalytics.tracker(new InitReportEvent(errorCode, usedTime, message).bundle);
    }
}
