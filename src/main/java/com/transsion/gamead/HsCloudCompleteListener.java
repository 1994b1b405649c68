/*
 * Handles the Tornetra cloud result for the start posted by TornetraInitTask. It records the cost
 * and the outcome on the manager and bumps the Tornetra init counter. It then completes init with
 * 200 if InitTask already set sdkConfigReady, or else sets that flag so that InitTask completes
 * init.
 */
package com.transsion.gamead;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamead.proguard.AdLogger;

public final class HsCloudCompleteListener implements TAdManager.OnCloudCompleteListener {

    public final GameAdManager.TornetraInitTask owner;
    public final long startTimeMillis;

    public HsCloudCompleteListener(GameAdManager.TornetraInitTask owner, long startTimeMillis) {
        this.owner = owner;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void onCloudComplete(int code, String message) {
        int firstLaunch = 0;
        // Measured from the TAdManager.init call, for example a start of 10000 and a callback at
        // 12500 give 2500.
        owner.gameAdManager.cloudCostTime = System.currentTimeMillis() - startTimeMillis;
        if(0 == code) {
            owner.gameAdManager.cloudSuccess = true;
            firstLaunch = 1;
            AdLogger.info("GAD_Info", "On get tornetra cloud data successful.");
        } else {
            AdLogger.error("GAD_Info", "On get tornetra cloud data fail, the error code = " + code + ",error message = " + message);
            owner.gameAdManager.cloudSuccess = false;
        }
        // tornetra 1 bumps the "HsInitTimes" counter; firstLaunch is 1 only when the cloud call
        // succeeded.
        GameAdManager.reportInitTimes(owner.gameAdManager, owner.gameAdManager.cloudCostTime, firstLaunch, 1);
        // The second of the two init callbacks to finish completes the init
        if(GameAdManager.sdkConfigReady) {
            AdLogger.info("GAD_Info", "Init sdk config complete.");
            GameAdManager.reportLaunchTime(owner.gameAdManager);
            owner.gameAdManager.setInitState(200);
            return;
        }
        GameAdManager.sdkConfigReady = true;
    }

}
