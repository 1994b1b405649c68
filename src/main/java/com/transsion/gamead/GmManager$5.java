package com.transsion.gamead;

import android.net.Uri;
import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.gamead.proguard.PsApiCostEvent;
import com.transsion.gamead.proguard.PsOfflineStateEvent;
import com.transsion.gamecore.util.EncryptSP;

/**
 * Reads the offline ad version from a content provider and sets PsAdProvider.connectState. It then
 * reports that state with the call's duration.
 */
class GmManager$5 implements Runnable {
   final GameAdManager gameAdManager;

   GmManager$5(GameAdManager manager) {
      this.gameAdManager = manager;
   }

   public void run() {
      long startTime = System.currentTimeMillis();
      com.transsion.gamead.impl.ps.PsAdProvider provider = EventReporterHolder.reporter;
      com.transsion.gamead.impl.ps.PsAdController controller = provider.offlineAd;
      // getType returns null when no provider answers; null and empty are both normalised to "".
      controller.psVersion = controller.context.getContentResolver().getType(Uri.parse("content://com.common.bgainfo.provider/getAdVersion"));
      if (TextUtils.isEmpty(controller.psVersion)) {
         controller.psVersion = "";
         AdLogger.debug("GAD_Interstitial", "Can not get ps version or version is empty.");
         com.transsion.gamead.impl.ps.PsAdController cachedController = provider.offlineAd;
         // Fall back to the cached ad info when the provider gives no version
         if (cachedController.adInfo == null) {
            // Stored adInfo is read only when none is held in memory. The states set are 1 when a
            // version was found, 10 when ad info is available, and 0 for neither.
            cachedController.adInfo = com.transsion.gamead.bean.AdInfoBean.parse(EncryptSP.getString("adInfo", ""));
            if (cachedController.adInfo != null) {
               com.transsion.gamead.impl.ps.PsAdProvider.connectState = 10;
            } else {
               com.transsion.gamead.impl.ps.PsAdProvider.connectState = 0;
            }
         } else {
            com.transsion.gamead.impl.ps.PsAdProvider.connectState = 10;
         }
      } else {
         AdLogger.debug("GAD_Interstitial", "Ps offline version = " + provider.offlineAd.psVersion);
         com.transsion.gamead.impl.ps.PsAdProvider.connectState = 1;
      }

      // A config request that waited for the connection state is issued now.
      if (provider.waitingForConnect) {
         AdLogger.log("GAD_Process", "Handle request offline config task.");
         provider.requestOfflineConfig();
      }

      long endTime = System.currentTimeMillis();
      AdLogger.log("GAD_Interstitial", "Ps offline ad state = " + com.transsion.gamead.impl.ps.PsAdProvider.connectState);
      GameAnalytics.tracker((new PsOfflineStateEvent(com.transsion.gamead.impl.ps.PsAdProvider.connectState)).params);
      GameAnalytics.tracker((new PsApiCostEvent(com.transsion.gamead.impl.ps.PsAdProvider.connectState, endTime - startTime, "getAdVer")).params);
   }
}
