package com.transsion.gamead;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATDebuggerConfig;
import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdLoadState;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.DeepLinkEvent;
import com.transsion.gamead.proguard.GameEngineDetector;
import com.transsion.gamead.proguard.InitReportEvent;
import com.transsion.gamead.proguard.TrackEvent;
import com.transsion.gamead.proguard.TrackedEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background init task. It loads the local and cloud ad config and reads game_sdk_config.json from
 * assets to fill app and unit ids. It then starts the SDK picked by AdConfigHelper.getAdSource():
 * TopOn for 3, Tornetra for 1, AdMob otherwise.
 */
class GmManager$2 implements Runnable {
   final GameAdManager gameAdManager;

   GmManager$2(GameAdManager manager) {
      this.gameAdManager = manager;
   }

   public void run() {
      AdLogger.log("GAD_Info", "Check and config sdk.");
      GameAdManager manager = this.gameAdManager;
      String initError = GameAdManager.placeholder;
      manager.getClass();
      // Local ad config and the offline-ad settings are read before the assets file, so they are
      // in place even when the file fails and the task returns early.
      AdConfigHelper.updateLocalAdConfig();
      // Falls back to 60 seconds when nothing was stored.
      AdConfigHelper.safeTimeSeconds = EncryptSP.getInt("offline_ad_delay_time", 60);
      AdLogger.debug("GAD_Info", "The offline ad delay time is " + AdConfigHelper.safeTimeSeconds);
      AdConfigHelper.adInitDone = EncryptSP.getBoolean("offline_ad_enable", false);
      AdLogger.debug("GAD_Info", "Enable offline ad state = " + AdConfigHelper.adInitDone);
      AdConfigHelper.getAdConfig(new com.transsion.gamead.proguard.EventTracker());

      InputStream stream = null;
      boolean configLoaded = false;
      try {
         // Any failure from here to the parse lands in the catch below. That includes a missing
         // file, bad JSON or a missing environment key. The catch sets init state 400 and ends the
         // task.
         stream = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
         byte[] buffer = new byte[stream.available()];
         stream.read(buffer);
         stream.close();
         String content = new String(buffer);
         // A "release" environment reads the "online" section. Any other env name must exist as
         // its own key in the file.
         String env = GameCoreInitializer.get().env;
         if ("release".equals(env)) {
            env = "online";
         }

         JSONObject envConfig = (new JSONObject(content)).getJSONObject(env);
         manager.parseAppIds(envConfig);
         if ("online".equals(env)) {
            // The online config lists several channels; only the "aha" one carries the unit ids
            JSONArray channels = envConfig.getJSONArray("channel");
            for (int i = 0; i < channels.length(); ++i) {
               JSONObject channel = channels.getJSONObject(i);
               if (channel != null && channel.optString("name").equals("aha")) {
                  manager.parseUnitIds(channel);
                  break;
               }
            }

            // Only logs; init goes on with whatever ids were parsed.
            if (TextUtils.isEmpty(GameCoreInitializer.get().appKey)) {
               AdLogger.error("GAD_Info", "Can not find channel data, please check config file.");
            }
         } else {
            manager.parseUnitIds(envConfig);
         }

         // A non-release environment still loads; this is a warning only.
         if (!"release".equals(GameCoreInitializer.get().env)) {
            AdLogger.warn("GAD_Info", "Please ensure that the online version uses the 'release' environment configuration!");
         }
         configLoaded = true;
      } catch (Exception e) {
         AdLogger.error("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
         AdLogger.error("GAD_Process", "Error info = " + e.getMessage());
         GameAdManager.placeholder = "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project";
         manager.setInitState(400);
      } finally {
         // On success the stream was already closed above; this close covers the exception path.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      if (!configLoaded) {
         AdLogger.error("GAD_Info", "Init failed.Please check game_sdk_config.json file.");
         return;
      }

      // Cloud unit ids go through chooseNonEmpty together with the ids from the assets file. The
      // key prefix follows the ad source: none for 2, "TopOn_" for 3, "HS_" for 1. Any other
      // source leaves the ids unchanged.
      String adUnitConfig = AdConfigHelper.getAdUnitConfig();

      // Unlike the assets loop, this one has no break, so every channel named "aha" is applied in
      // order. A malformed cloud payload is only printed, and the assets ids stay in use.
      try {
         if (TextUtils.isEmpty(adUnitConfig)) {
            AdLogger.log("GAD_Process", "Empty cloud config data.");
         } else {
            JSONArray channels = (new JSONObject(adUnitConfig)).getJSONArray("channel");

            for (int i = 0; i < channels.length(); ++i) {
               JSONObject channel = channels.getJSONObject(i);
               if (channel.optString("name").equals("aha")) {
                  AdLogger.log("GAD_Process", "Get the config from cloud = " + channel.toString());
                  int adSource = AdConfigHelper.getAdSource();
                  if (adSource == 2) {
                     manager.bannerUnitId = GameAdManager.chooseNonEmpty(manager.bannerUnitId, channel.optString("BannerUnitId"));
                     manager.interstitialUnitId = GameAdManager.chooseNonEmpty(manager.interstitialUnitId, channel.optString("InterstitialUnitId"));
                     manager.rewardUnitId = GameAdManager.chooseNonEmpty(manager.rewardUnitId, channel.optString("RewardUnitId"));
                     manager.nativeUnitId = GameAdManager.chooseNonEmpty(manager.nativeUnitId, channel.optString("NativeUnitId"));
                     manager.appOpenUnitId = GameAdManager.chooseNonEmpty(manager.appOpenUnitId, channel.optString("AppOpenUnitId"));
                     manager.rewardInterstitialUnitId = GameAdManager.chooseNonEmpty(manager.rewardInterstitialUnitId, channel.optString("RewardInterstitialUnitId"));
                  } else if (adSource == 3) {
                     manager.bannerUnitId = GameAdManager.chooseNonEmpty(manager.bannerUnitId, channel.optString("TopOn_BannerUnitId"));
                     manager.interstitialUnitId = GameAdManager.chooseNonEmpty(manager.interstitialUnitId, channel.optString("TopOn_InterstitialUnitId"));
                     manager.rewardUnitId = GameAdManager.chooseNonEmpty(manager.rewardUnitId, channel.optString("TopOn_RewardUnitId"));
                     manager.nativeUnitId = GameAdManager.chooseNonEmpty(manager.nativeUnitId, channel.optString("TopOn_NativeUnitId"));
                     manager.appOpenUnitId = GameAdManager.chooseNonEmpty(manager.appOpenUnitId, channel.optString("TopOn_AppOpenUnitId"));
                     manager.rewardInterstitialUnitId = GameAdManager.chooseNonEmpty(manager.rewardInterstitialUnitId, channel.optString("TopOn_RewardInterstitialUnitId"));
                  } else if (adSource == 1) {
                     manager.bannerUnitId = GameAdManager.chooseNonEmpty(manager.bannerUnitId, channel.optString("HS_BannerUnitId"));
                     manager.interstitialUnitId = GameAdManager.chooseNonEmpty(manager.interstitialUnitId, channel.optString("HS_InterstitialUnitId"));
                     manager.rewardUnitId = GameAdManager.chooseNonEmpty(manager.rewardUnitId, channel.optString("HS_RewardUnitId"));
                     manager.nativeUnitId = GameAdManager.chooseNonEmpty(manager.nativeUnitId, channel.optString("HS_NativeUnitId"));
                     manager.appOpenUnitId = GameAdManager.chooseNonEmpty(manager.appOpenUnitId, channel.optString("HS_AppOpenUnitId"));
                     manager.rewardInterstitialUnitId = GameAdManager.chooseNonEmpty(manager.rewardInterstitialUnitId, channel.optString("HS_RewardInterstitialUnitId"));
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      manager.getClass();
      TrackEvent initEvent = new com.transsion.gamead.proguard.EventTracker();
      initEvent.params.putString("action", "init");
      GameAnalytics.tracker(initEvent.params);
      manager.getClass();
      GameAnalytics.tracker((new TrackedEvent(GameEngineDetector.detectEngine())).params);
      // Without an app id no SDK is started and the state becomes 400. The deeplink report and the
      // completion check below still run.
      if (TextUtils.isEmpty(manager.appId)) {
         AdLogger.error("GAD_Info", "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.");
         GameAdManager.placeholder = "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.";
         manager.setInitState(400);
      } else {
         int adSource = AdConfigHelper.getAdSource();
         GameAnalytics.tracker((new InitReportEvent(adSource)).params);
         AdLogger.info("GAD_Info", "Init ad source , current use ad source = " + adSource);
         if (adSource == 3) {
            AdLogger.log("GAD_Info", "Init top on sdk. The appid = " + manager.appId);
            // sdkReady switches TopOn network debug logging. When adsEnabled is set, the debugger
            // config is also registered with the device's advertising id.
            ATSDK.setNetworkLogDebug(manager.sdkReady);
            if (manager.adsEnabled) {
               Context context = CoreUtil.getContext();
               Context idContext = CoreUtil.getContext();

               String advertisingId;
               try {
                  // getAdvertisingIdInfo blocks, which is allowed on this background thread. Any
                  // failure falls back to an empty id so TopOn init still happens.
                  advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(idContext).getId();
               } catch (Exception e) {
                  advertisingId = "";
               }

               ATSDK.setDebuggerConfig(context, advertisingId, (new ATDebuggerConfig.Builder(2)).build());
            }

            ATSDK.init(CoreUtil.getContext(), manager.appId, manager.topOnAppKey);
         } else if (adSource == 1) {
            // Tornetra init is posted to manager.handler instead of running on this thread.
            manager.handler.post(new GmManager$3(manager));
         } else {
            AdLogger.info("GAD_Info", "Prepare to init admob.");
            List testDevices = manager.adRequests;
            // Test device ids apply to every later AdMob request, hence the error-level reminder.
            if (testDevices != null && testDevices.size() > 0) {
               AdLogger.error("GAD_Info", "Add test device to request ad. Please remember to remove it when going online!");
               MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(manager.adRequests).build());
            }

            long startTime = System.currentTimeMillis();
            MobileAds.initialize(CoreUtil.getContext(), new AdMobInitListener(manager, startTime));
         }

         // The offline ad version check runs on the background pool, and only when an app id
         // exists.
         GmManager$5 psTask = new GmManager$5(manager);
         BackgroundTaskPool.executor.execute(psTask);
      }

      manager.getClass();
      // A pending deeplink (lastShowType 20) is reported once here. It is then cleared so it is
      // not sent again.
      AdLoadState.lastLoadType = 10;
      if (AdLoadState.lastShowType == 20) {
         AdLogger.info("GAD_DLink", "Report deeplink event when init.");
         GameAnalytics.tracker(new DeepLinkEvent(AdLoadState.extras).params);
         AdLoadState.lastShowType = 10;
         AdLoadState.extras = null;
      }

      ChannelHelper.getChannel(TrackerHelper.getTracker(TrackerChannel.class));
      // sdkConfigReady is only set after this check. On the first run, therefore, only TopOn
      // reaches state 200 here. Other sources get 200 here only if the flag was already true.
      if (!TextUtils.isEmpty(manager.appId) && (AdConfigHelper.getAdSource() == 3 || GameAdManager.sdkConfigReady)) {
         GameAdManager.reportLaunchTime(manager);
         AdLogger.log("GAD_Info", "Init sdk config complete.");
         manager.setInitState(200);
      } else {
         AdLogger.log("GAD_Info", "Wait ad source load complete.");
      }

      // Set even when init failed above.
      GameAdManager.sdkConfigReady = true;
   }
}
