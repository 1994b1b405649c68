/*
 * Runs the ad SDK start-up. InitTask applies the stored and cloud ad config through AdConfigHelper
 * and reads app and unit ids from the bundled game_sdk_config.json, letting non-empty cloud "aha"
 * channel ids override the unit ids. It then starts TopOn, Tornetra or AdMob by ad source and
 * queues PsVersionProbe. Results go through setInitState, which posts 200 or 400 to mainHandler
 * when an InitListener is set. The static sdkConfigReady flag is shared between InitTask and the
 * SDK init callbacks, so whichever finishes second reports launch time and sets 200. A TopOn
 * (source 3) start finishes inside InitTask itself.
 */
package com.transsion.gamead;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import com.anythink.core.api.ATDebuggerConfig;
import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.CoreUtil;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLoadState;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.DeepLinkEvent;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.gamead.proguard.GameEngineDetector;
import com.transsion.gamead.proguard.InitReportEvent;
import com.transsion.gamead.proguard.PsApiCostEvent;
import com.transsion.gamead.proguard.PsOfflineStateEvent;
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
 * Holds the init state and the ids for the current ad source. InitTask fills and reads these
 * fields, and the init callbacks also read and write them.
 */
public final class GameAdManager {

    public volatile boolean initDone;
    /**
     * Starts at -1 in the constructor and is written only by setInitState. Only 200 and 400 reach
     * the listener.
     */
    public volatile int initState;

    /**
     * Holds the last init error text. It starts as "" and InitTask sets it just before reporting
     * 400.
     */
    public static String placeholder;
    /**
     * When true, TopOn gets a debugger config built with the device advertising id, and Tornetra
     * runs in test-device mode.
     */
    public boolean adsEnabled;

    /**
     * setInitState posts to mainHandler only while this is non-null, and it checks this under the
     * GameAdManager class lock.
     */
    public static InitListener initListener;

    /**
     * Built on the main Looper, so state messages are handled on the main thread.
     */
    public static final InitStateHandler mainHandler;

    /**
     * Shared by InitTask and the init callbacks. The first to finish sets it to true, and the one
     * that then sees it true completes init with 200.
     */
    public static boolean sdkConfigReady;

    /**
     * Filled only for source 3 and passed with appId to ATSDK.init.
     */
    public String topOnAppKey;

    /**
     * Set by parseAppIds from the key of the current source. If it stays empty, InitTask reports
     * 400 and no SDK is started.
     */
    public String appId;

    /**
     * The six unit ids below are first read by parseUnitIds from the asset config. Non-empty
     * values from the cloud channel then replace them.
     */
    public String nativeUnitId;

    public String rewardUnitId;

    public String bannerUnitId;

    public String interstitialUnitId;

    public String appOpenUnitId;

    public String rewardInterstitialUnitId;

    public String adConfigText;

    public String env;

    /**
     * AdMob test device ids. Only a non-null, non-empty list is added to the MobileAds request
     * configuration.
     */
    public List adRequests;

    public boolean loaded;

    /**
     * Drives TopOn network log debug and Tornetra debug mode.
     */
    public boolean sdkReady;

    /**
     * Passed to TAdManager.init as the application.
     */
    public Application application;

    /**
     * Set by HsCloudCompleteListener. It stays false for non-Tornetra sources and is sent by
     * reportLaunchTime.
     */
    public boolean cloudSuccess;

    /**
     * Time in ms from the Tornetra init call to its cloud callback. It stays 0 unless that
     * callback ran.
     */
    public long cloudCostTime;

    /**
     * Start point for reportLaunchTime, which reports the current time minus this value.
     */
    public long launchStartTime;

    /**
     * TornetraInitTask is posted here, so it must be set before InitTask runs with source 1.
     */
    public Handler handler;

    static {
        // The static block runs once per class load, so every manager shares one handler and one
        // error text.
        mainHandler = new InitStateHandler(Looper.getMainLooper());
        placeholder = "";
        sdkConfigReady = false;
    }

    public GameAdManager() {
        // -1 marks that no state has been set yet.
        this.initState = -1;
        this.adsEnabled = false;
        this.cloudSuccess = false;
        this.cloudCostTime = 0L;
    }

    /**
     * tornetra 2 counts AdMob inits and 1 counts Tornetra inits; any other value stores and
     * reports nothing. The counter starts at 1 when absent, else grows by one, e.g. stored 4
     * becomes 5.
     */
    public static void reportInitTimes(GameAdManager gameAdManager, long l, int firstLaunch, int tornetra) {
        String initTimes = "";
        if (tornetra == 2) {
            initTimes = "AdMobInitTimes";
        } else if (tornetra == 1) {
            initTimes = "HsInitTimes";
        }
        int value;
        if (!TextUtils.isEmpty(initTimes)) {
            value = EncryptSP.getInt(initTimes, -1);
            if (value == -1) {
                value = 1;
            } else {
                value++;
            }
            EncryptSP.putInt(initTimes, value);
            // The event carries the elapsed time l, the source code, the updated counter and
            // firstLaunch.
            GameAnalytics.tracker(new InitReportEvent(l, tornetra, value, firstLaunch).params);
        }
    }

    /**
     * Fills all six unit ids from one JSON object, using the key prefix of the current source:
     * none for 2, "TopOn_" for 3, "HS_" for 1. Any other source leaves the ids unchanged. A
     * missing key gives "" through optString, so a partial object blanks the ids it lacks.
     */
    public final void parseUnitIds(final JSONObject unitJson) {
        final int adSource = AdConfigHelper.getAdSource();
        if (adSource == 2) {
            this.bannerUnitId = unitJson.optString("BannerUnitId");
            this.interstitialUnitId = unitJson.optString("InterstitialUnitId");
            this.rewardUnitId = unitJson.optString("RewardUnitId");
            this.nativeUnitId = unitJson.optString("NativeUnitId");
            this.appOpenUnitId = unitJson.optString("AppOpenUnitId");
            this.rewardInterstitialUnitId = unitJson.optString("RewardInterstitialUnitId");
            return;
        }
        if (adSource == 3) {
            this.bannerUnitId = unitJson.optString("TopOn_BannerUnitId");
            this.interstitialUnitId = unitJson.optString("TopOn_InterstitialUnitId");
            this.rewardUnitId = unitJson.optString("TopOn_RewardUnitId");
            this.nativeUnitId = unitJson.optString("TopOn_NativeUnitId");
            this.appOpenUnitId = unitJson.optString("TopOn_AppOpenUnitId");
            this.rewardInterstitialUnitId = unitJson.optString("TopOn_RewardInterstitialUnitId");
            return;
        }
        if (adSource == 1) {
            this.bannerUnitId = unitJson.optString("HS_BannerUnitId");
            this.interstitialUnitId = unitJson.optString("HS_InterstitialUnitId");
            this.rewardUnitId = unitJson.optString("HS_RewardUnitId");
            this.nativeUnitId = unitJson.optString("HS_NativeUnitId");
            this.appOpenUnitId = unitJson.optString("HS_AppOpenUnitId");
            this.rewardInterstitialUnitId = unitJson.optString("HS_RewardInterstitialUnitId");
        }
    }

    /**
     * Reports ms since launchStartTime together with the stored first_launch value (-1 if never
     * stored) and the Tornetra cloud result. For example, a start of 1000 and a current time of
     * 3500 gives 2500.
     */
    public static void reportLaunchTime(GameAdManager gameAdManager) {
        long l = System.currentTimeMillis();
        l -= gameAdManager.launchStartTime;
        int firstLaunch = EncryptSP.getInt("first_launch", -1);
        GameAnalytics.tracker(new InitReportEvent(l, firstLaunch, gameAdManager.cloudSuccess, gameAdManager.cloudCostTime).params);
    }

    /**
     * Copies the shared "appkey" to GameCoreInitializer, then reads appId from the key of the
     * current source. For AdMob it also checks appId against the manifest meta-data
     * APPLICATION_ID. The tpush id and key are copied only when "tpush_appid" is present, so a
     * missing key keeps the earlier values.
     */
    public final void parseAppIds(final JSONObject apiIdJson) {
        GameCoreInitializer.get().appKey = apiIdJson.optString("appkey");
        final int adSource = AdConfigHelper.getAdSource();
        if (adSource == 2) {
            this.appId = apiIdJson.optString("google_app_id");
            // Needs GameAdManagerHolder.instance.application to be set. A package lookup failure
            // is swallowed and leaves metadataStr null.
            final Context context = GameAdManagerHolder.instance.application;
            String metadataStr = null;
            try {
                final Bundle metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData;
                if (metaData != null) {
                    metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                    metadataStr = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                }
            } catch (final PackageManager.NameNotFoundException ignored) {
            }
            // Compare the configured app id with the one declared in the manifest
            if (TextUtils.isEmpty(metadataStr)) {
                AdLogger.error("GAD_Info", "Can not get google application id, please check if it is correct.");
            } else if (!TextUtils.isEmpty(this.appId) && !this.appId.equals(metadataStr)) {
                // Logs only when both ids are non-empty and differ. Init still goes on with the
                // configured appId.
                AdLogger.error("GAD_Info", "The APPLICATION_ID is not configured correctly. Please check if the value of the game_sdk_config.json field is used in the AndroidManifest.xml file.");
                AdLogger.error("GAD_Info", "The APPLICATION_ID in AndroidManifest.xml is " + metadataStr);
            }
        } else if (adSource == 3) {
            this.appId = apiIdJson.optString("TopOn_app_id");
            // TopOn is the only source that also needs an app key.
            this.topOnAppKey = apiIdJson.optString("TopOn_app_key");
        } else if (adSource == 1) {
            this.appId = apiIdJson.optString("HS_app_id");
        }
        if (apiIdJson.has("tpush_appid")) {
            GameCoreInitializer.get().tpushAppId = apiIdJson.optString("tpush_appid");
            GameCoreInitializer.get().tpushAppKey = apiIdJson.optString("tpush_appkey");
        }
        AdLogger.info("GAD_Info", "Get the app key = " + GameCoreInitializer.get().appKey + ",appId = " + this.appId);
    }

    /**
     * Returns preferred unless it is null or empty, else fallback, e.g. ("a", "") gives "a".
     */
    public static String chooseNonEmpty(String fallback, String preferred) {
        if (!TextUtils.isEmpty(preferred)) {
            return preferred;
        }
        return fallback;
    }

    /**
     * Assigns n before the check, so every state is stored but only 200 and 400 notify. The
     * message data bundle carries n under "state".
     */
    public final void setInitState(int n) {
        if ((this.initState = n) == 200 || 400 == n) {
            // The listener check runs under the class lock, so the check and the send form one
            // step with respect to other code that holds this lock.
            synchronized (GameAdManager.class) {
                if (GameAdManager.initListener != null) {
                    final Message message = new Message();
                    final Bundle bundle = new Bundle();
                    bundle.putInt("state", n);
                    message.setData(bundle);
                    GameAdManager.mainHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Background init task. It loads the local and cloud ad config and reads game_sdk_config.json from
     * assets to fill app and unit ids. It then starts the SDK picked by AdConfigHelper.getAdSource():
     * TopOn for 3, Tornetra for 1, AdMob otherwise.
     */
    static final class InitTask implements Runnable {
       final GameAdManager gameAdManager;

       InitTask(GameAdManager manager) {
          this.gameAdManager = manager;
       }

       public void run() {
          AdLogger.log("GAD_Info", "Check and config sdk.");
          GameAdManager manager = this.gameAdManager;
          String initError = GameAdManager.placeholder;
          manager.getClass();
          // Applies a locally set source type before getAdConfig runs. getAdConfig leaves it in
          // place rather than taking the server's sourceType.
          AdConfigHelper.updateLocalAdConfig();
          // Uses 60 seconds when saveOfflineSettings has never stored a delay.
          AdConfigHelper.safeTimeSeconds = EncryptSP.getInt("offline_ad_delay_time", 60);
          AdLogger.debug("GAD_Info", "The offline ad delay time is " + AdConfigHelper.safeTimeSeconds);
          // Stores the saved offline switch in adInitDone, or false when it was never saved.
          AdConfigHelper.adInitDone = EncryptSP.getBoolean("offline_ad_enable", false);
          AdLogger.debug("GAD_Info", "Enable offline ad state = " + AdConfigHelper.adInitDone);
          // Parses the stored ad config into AdConfigHelper's static fields. The getAdSource calls
          // below then see the final source.
          AdConfigHelper.getAdConfig(new com.transsion.gamead.proguard.EventTracker());

          InputStream stream = null;
          boolean configLoaded = false;
          try {
             stream = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
             // Sizes the buffer from available() and fills it with one read call.
             byte[] buffer = new byte[stream.available()];
             stream.read(buffer);
             stream.close();
             String content = new String(buffer);
             String env = GameCoreInitializer.get().env;
             // The "release" environment reads the "online" section. Any other name reads the
             // section of that same name, for example "test" reads "test".
             if ("release".equals(env)) {
                env = "online";
             }

             // getJSONObject throws when the section is missing, which leads to the catch and
             // state 400.
             JSONObject envConfig = (new JSONObject(content)).getJSONObject(env);
             manager.parseAppIds(envConfig);
             if ("online".equals(env)) {
                // The online config lists several channels; only the "aha" one carries the unit ids
                JSONArray channels = envConfig.getJSONArray("channel");
                for (int i = 0; i < channels.length(); ++i) {
                   JSONObject channel = channels.getJSONObject(i);
                   // The null check guards array slots that are not objects.
                   if (channel != null && channel.optString("name").equals("aha")) {
                      manager.parseUnitIds(channel);
                      break;
                   }
                }

                // Only logs. Init goes on even when parseAppIds found no appkey.
                if (TextUtils.isEmpty(GameCoreInitializer.get().appKey)) {
                   AdLogger.error("GAD_Info", "Can not find channel data, please check config file.");
                }
             } else {
                // Non-online sections hold the unit ids at their top level, with no channel array.
                manager.parseUnitIds(envConfig);
             }

             // Warns for any environment other than exactly "release", even though "release" is
             // read from the "online" section.
             if (!"release".equals(GameCoreInitializer.get().env)) {
                AdLogger.warn("GAD_Info", "Please ensure that the online version uses the 'release' environment configuration!");
             }
             // Set only after the whole asset was parsed, so any earlier exception leaves it
             // false.
             configLoaded = true;
          } catch (Exception e) {
             AdLogger.error("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
             AdLogger.error("GAD_Process", "Error info = " + e.getMessage());
             // Any failure above, whether a missing asset, bad JSON or a missing section or array,
             // sets this message and reports 400.
             GameAdManager.placeholder = "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project";
             manager.setInitState(400);
          } finally {
             if (stream != null) {
                try {
                   stream.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
             }
          }

          // Returns before any SDK start, deeplink report or sdkConfigReady update.
          if (!configLoaded) {
             AdLogger.error("GAD_Info", "Init failed.Please check game_sdk_config.json file.");
             return;
          }

          // The raw "adSource" string that getAdConfig took from the stored config. It is "" when
          // none was parsed.
          String adUnitConfig = AdConfigHelper.getAdUnitConfig();

          try {
             if (TextUtils.isEmpty(adUnitConfig)) {
                AdLogger.log("GAD_Process", "Empty cloud config data.");
             } else {
                // Must be a JSON object with a "channel" array. A parse error goes to the catch
                // below and keeps the asset ids.
                JSONArray channels = (new JSONObject(adUnitConfig)).getJSONArray("channel");

                for (int i = 0; i < channels.length(); ++i) {
                   JSONObject channel = channels.getJSONObject(i);
                   // The loop does not break, so every channel named "aha" is applied in order,
                   // and a later one wins wherever its value is non-empty.
                   if (channel.optString("name").equals("aha")) {
                      AdLogger.log("GAD_Process", "Get the config from cloud = " + channel.toString());
                      int adSource = AdConfigHelper.getAdSource();
                      if (adSource == 2) {
                         // chooseNonEmpty keeps the asset id when the cloud value is empty. For
                         // example, asset "x" with cloud "" stays "x", and cloud "y" replaces it.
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
          // With no appId this reports 400, but the deeplink and channel steps still run and
          // sdkConfigReady still becomes true.
          if (TextUtils.isEmpty(manager.appId)) {
             AdLogger.error("GAD_Info", "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.");
             GameAdManager.placeholder = "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.";
             manager.setInitState(400);
          } else {
             int adSource = AdConfigHelper.getAdSource();
             // Records which source is about to be started.
             GameAnalytics.tracker((new InitReportEvent(adSource)).params);
             AdLogger.info("GAD_Info", "Init ad source , current use ad source = " + adSource);
             if (adSource == 3) {
                AdLogger.log("GAD_Info", "Init top on sdk. The appid = " + manager.appId);
                // TopOn network logging follows sdkReady.
                ATSDK.setNetworkLogDebug(manager.sdkReady);
                if (manager.adsEnabled) {
                   Context context = CoreUtil.getContext();
                   Context idContext = CoreUtil.getContext();

                   String advertisingId;
                   try {
                      // If the advertising id lookup fails, the debugger config gets an empty id.
                      advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(idContext).getId();
                   } catch (Exception e) {
                      advertisingId = "";
                   }

                   ATSDK.setDebuggerConfig(context, advertisingId, (new ATDebuggerConfig.Builder(2)).build());
                }

                // Starts TopOn with appId and topOnAppKey. Nothing waits on it, so the check below
                // can complete init at once for source 3.
                ATSDK.init(CoreUtil.getContext(), manager.appId, manager.topOnAppKey);
             } else if (adSource == 1) {
                // Tornetra init is posted to manager.handler instead of running on this thread.
                manager.handler.post(new TornetraInitTask(manager));
             } else {
                AdLogger.info("GAD_Info", "Prepare to init admob.");
                List testDevices = manager.adRequests;
                // Test device ids are applied only when at least one was given, and the log warns
                // each time they are.
                if (testDevices != null && testDevices.size() > 0) {
                   AdLogger.error("GAD_Info", "Add test device to request ad. Please remember to remove it when going online!");
                   MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(manager.adRequests).build());
                }

                // The start time goes to AdMobInitListener along with the manager.
                long startTime = System.currentTimeMillis();
                MobileAds.initialize(CoreUtil.getContext(), new AdMobInitListener(manager, startTime));
             }

             // Runs only when appId is set, after whichever SDK start was chosen.
             PsVersionProbe psTask = new PsVersionProbe(manager);
             BackgroundTaskPool.executor.execute(psTask);
          }

          manager.getClass();
          // Sets lastLoadType to 10. A deeplink recorded with lastShowType 20 is reported once
          // here, then lastShowType goes back to 10 and its extras are dropped.
          AdLoadState.lastLoadType = 10;
          if (AdLoadState.lastShowType == 20) {
             AdLogger.info("GAD_DLink", "Report deeplink event when init.");
             GameAnalytics.tracker(new DeepLinkEvent(AdLoadState.extras).params);
             AdLoadState.lastShowType = 10;
             AdLoadState.extras = null;
          }

          ChannelHelper.getChannel(TrackerHelper.getTracker(TrackerChannel.class));
          // Completes now when appId is set and either the source is TopOn or the SDK callback
          // already set sdkConfigReady. Otherwise the callback that comes later completes init.
          if (!TextUtils.isEmpty(manager.appId) && (AdConfigHelper.getAdSource() == 3 || GameAdManager.sdkConfigReady)) {
             GameAdManager.reportLaunchTime(manager);
             AdLogger.log("GAD_Info", "Init sdk config complete.");
             manager.setInitState(200);
          } else {
             AdLogger.log("GAD_Info", "Wait ad source load complete.");
          }

          // Set on every path that reaches here, so a later init callback sees true and reports
          // 200.
          GameAdManager.sdkConfigReady = true;
       }
    }

    /**
     * Carries the manager into the Tornetra start that is posted on manager.handler.
     * HsCloudCompleteListener reaches the manager again through this task.
     */
    static final class TornetraInitTask implements Runnable {
       final GameAdManager gameAdManager;

       TornetraInitTask(GameAdManager manager) {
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

          // Passed to HsCloudCompleteListener, which uses it to measure cloudCostTime.
          long startTime = System.currentTimeMillis();
          TAdManager.init(this.gameAdManager.application, (new TAdManager.AdConfigBuilder()).setAppId(this.gameAdManager.appId).testDevice(this.gameAdManager.adsEnabled).setDebug(this.gameAdManager.sdkReady).setCloudCompleteListener(new HsCloudCompleteListener(this, startTime)).build());
       }
    }

    /**
     * Asks a content provider for the offline ad version and sets PsAdProvider.connectState from
     * the answer. It sets 1 when a version comes back, 10 when there is none but ad info exists in
     * memory or under "adInfo" in EncryptSP, and 0 otherwise. It then runs any offline-config
     * request that was waiting and reports the state and the query time.
     */
    static final class PsVersionProbe implements Runnable {
       final GameAdManager gameAdManager;

       PsVersionProbe(GameAdManager manager) {
          this.gameAdManager = manager;
       }

       public void run() {
          long startTime = System.currentTimeMillis();
          com.transsion.gamead.impl.ps.PsAdProvider provider = EventReporterHolder.reporter;
          com.transsion.gamead.impl.ps.PsAdController controller = provider.offlineAd;
          // The version string comes from the provider's getType result. Null or empty takes the
          // fallback branch.
          controller.psVersion = controller.context.getContentResolver().getType(Uri.parse("content://com.common.bgainfo.provider/getAdVersion"));
          if (TextUtils.isEmpty(controller.psVersion)) {
             // Replaces a null result with "", so later reads see a non-null version.
             controller.psVersion = "";
             AdLogger.debug("GAD_Interstitial", "Can not get ps version or version is empty.");
             com.transsion.gamead.impl.ps.PsAdController cachedController = provider.offlineAd;
             // Fall back to the cached ad info when the provider gives no version
             if (cachedController.adInfo == null) {
                // Parses the stored "adInfo" string ("" when never stored). A null result leaves
                // connectState at 0.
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

          // A request that arrived before the probe finished is run now, after connectState is
          // known.
          if (provider.waitingForConnect) {
             AdLogger.log("GAD_Process", "Handle request offline config task.");
             provider.requestOfflineConfig();
          }

          long endTime = System.currentTimeMillis();
          AdLogger.log("GAD_Interstitial", "Ps offline ad state = " + com.transsion.gamead.impl.ps.PsAdProvider.connectState);
          GameAnalytics.tracker((new PsOfflineStateEvent(com.transsion.gamead.impl.ps.PsAdProvider.connectState)).params);
          // The cost is the end time minus the start time in ms, for example 100 and 130 give 30.
          GameAnalytics.tracker((new PsApiCostEvent(com.transsion.gamead.impl.ps.PsAdProvider.connectState, endTime - startTime, "getAdVer")).params);
       }
    }

    /**
     * Asks for the offline ad config at init; it waits for the companion-app probe when that has not
     * answered yet.
     */
    static final class OfflineConfigStart implements Runnable {

        final GameAdManager gameAdManager;

        OfflineConfigStart(GameAdManager manager) {
            this.gameAdManager = manager;
        }

        @Override
        public void run() {
            // Calls the shared reporter directly, on whatever thread runs this task.
            EventReporterHolder.reporter.requestOfflineConfig();
        }
    }
}
