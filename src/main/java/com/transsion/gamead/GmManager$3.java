package com.transsion.gamead;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamead.proguard.AdLogger;

class GmManager$3 implements Runnable {
   final GameAdManager gameAdManager;

   GmManager$3(GameAdManager manager) {
      this.gameAdManager = manager;
   }

   /**
    * Runs on manager.handler. adsEnabled turns on Tornetra test-device mode and sdkReady its debug
    * mode, the same flags used for TopOn.
    */
   public void run() {
      AdLogger.log("GAD_Info", "Init tornetra sdk, the appid = " + this.gameAdManager.appId);
      if (this.gameAdManager.adsEnabled) {
         AdLogger.warn("GAD_Info", "Tornetra work in test device mode.");
      }

      long startTime = System.currentTimeMillis();
      TAdManager.init(this.gameAdManager.application, (new TAdManager.AdConfigBuilder()).setAppId(this.gameAdManager.appId).testDevice(this.gameAdManager.adsEnabled).setDebug(this.gameAdManager.sdkReady).setCloudCompleteListener(new HsCloudCompleteListener(this, startTime)).build());
   }
}
