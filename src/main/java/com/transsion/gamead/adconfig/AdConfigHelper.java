/*
 * Keeps the process-wide ad configuration in static fields: the source, the cloud unit config
 * string, the switches, the banner refresh and the preload network lists. getAdConfig fills these
 * fields from the config stored in EncryptSP and dispatches the stored float-ball config to
 * waiting callbacks. fetchAdConfigAsync requests a new config from the server on the background
 * pool, guarded by fetchState. Other helpers save the config and the offline settings, and
 * preloadHsSdk starts Tornetra early from the bundled file when nothing is stored. The "AdConfig"
 * string lock guards pendingTask.
 */
package com.transsion.gamead.adconfig;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.CoreUtil;
import com.transsion.core.utils.AppUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.NetworkTypeDetector;
import com.transsion.gamead.bean.AdConfigRequest;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.floatball.FloatBallBridgeListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.ConfigCenter;
import com.transsion.gamead.proguard.ConfigLock;
import com.transsion.gamead.proguard.DialogEventTracker;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.gamead.proguard.EventTracker;
import com.transsion.gamead.proguard.FloatBallCallback;
import com.transsion.gamead.proguard.FloatBallController;
import com.transsion.gamead.proguard.FloatBallWebListener;
import com.transsion.gamead.proguard.IntegerTypeAdapter;
import com.transsion.gamead.proguard.LocalSourceHolder;
import com.transsion.gamead.proguard.PreloadCloudListener;
import com.transsion.gamead.view.webview.H5WebView;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.httprequest.RequestApi;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class AdConfigHelper {

    /**
     * 0 means idle. fetchAdConfigAsync starts only at 0, sets 1, and sets 0 again when the request
     * cannot be encoded.
     */
    private static volatile int fetchState;

    /**
     * Only ever incremented here.
     */
    static int refCount;

    /**
     * Read and written under the "AdConfig" lock. schedulePendingConfig and clearPendingConfig
     * keep at most one task queued.
     */
    private static volatile PendingAdConfigTask pendingTask;

    /**
     * Defaults to 2 (admob) until a local source type or the stored config changes it.
     */
    private static int adSource;
    /**
     * getAdSwitch is true only while this is 1, which is also the default.
     */
    private static int outOpenFlag;
    /**
     * A value of 2 turns banner refresh off and lets every preload check pass.
     */
    private static int loadOpenFlag;
    /**
     * Stored in ms, converted from the config's "adRefresh" seconds.
     */
    private static int bannerRefreshMs;
    /**
     * The raw "adSource" JSON string from the stored config, which InitTask reads for cloud unit
     * ids.
     */
    private static String adUnitConfig;

    /**
     * Holds the stored config once read and is read again from storage only while empty.
     */
    private static String cachedAdConfig;

    /**
     * Network names on which preloading is blocked. Each getAdConfig parse appends to these lists.
     */
    private static final ArrayList preloadImages;
    private static final ArrayList preloadVideos;

    public static volatile boolean hsInitDone;
    /**
     * Holds the saved offline ad switch, loaded by the init task.
     */
    public static volatile boolean adInitDone;
    /**
     * The offline ad delay in seconds, with 60 as the default.
     */
    public static volatile int safeTimeSeconds;

    /**
     * One-shot guard for requestLocalConfig.
     */
    private static volatile boolean localConfigRequested;

    /**
     * Becomes 1 when the server sourceType has been taken, and otherwise stays 0.
     */
    public static int configSource;

    /**
     * Set by preloadHsSdk: false for the release environment, true otherwise.
     */
    private static boolean testDevice;

    static {
        adSource = 2;
        outOpenFlag = 1;
        loadOpenFlag = 1;
        bannerRefreshMs = 0;
        adUnitConfig = "";
        preloadImages = new ArrayList();
        preloadVideos = new ArrayList();
        hsInitDone = false;
        adInitDone = false;
        safeTimeSeconds = 60;
        localConfigRequested = false;
        configSource = 0;
    }

    static void setFetching(final int state) {
        AdConfigHelper.fetchState = state;
    }

    // Whether the current network type matches the given name ("wifi", "5G", "4G", "3G", "2G")
    static boolean isNetworkMatched(final String networkName) {
        final NetworkType networkType = NetworkTypeDetector.getNetworkType(CoreUtil.getContext());
        // Ethernet counts as "wifi". Any other name goes on to the cellular checks, and no match
        // logs a warning and returns false. networkName must not be null.
        if (networkType != NetworkType.NETWORK_WIFI && networkType != NetworkType.NETWORK_ETHERNET
                || !networkName.equals("wifi")) {
            if (networkType == NetworkType.NETWORK_5G && networkName.equals("5G")) {
                return true;
            }
            // For example, on a 4G network "4G" returns true here, while "wifi" falls through
            // every check and returns false.
            if (networkType == NetworkType.NETWORK_4G && networkName.equals("4G")) {
                return true;
            }
            if (networkType == NetworkType.NETWORK_3G && networkName.equals("3G")) {
                return true;
            }
            if (networkType == NetworkType.NETWORK_2G && networkName.equals("2G")) {
                return true;
            }
            AdLogger.warn("GAD_Process", "Poor network connectivity");
            return false;
        }
        return true;
    }

    /**
     * Returns false as soon as the current network matches any name in preloadImages. For example,
     * the list ["2G","3G"] on 3G gives false. An empty list, or a loadOpenFlag of 2, gives true.
     */
    public static boolean canInterstitialPreload() {
        if (AdConfigHelper.loadOpenFlag == 2) {
            return true;
        }
        for (String s : (ArrayList<String>) preloadImages) {
            if (isNetworkMatched(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as canInterstitialPreload, checked against preloadVideos.
     */
    public static boolean canRewardPreload() {
        if (AdConfigHelper.loadOpenFlag == 2) {
            return true;
        }
        for (String s : (ArrayList<String>) preloadVideos) {
            if (isNetworkMatched(s)) {
                return false;
            }
        }
        return true;
    }

    static void incrementRefCount() {
        AdConfigHelper.refCount++;
    }

    /**
     * Takes the pending task under the "AdConfig" lock and nulls it so that a later schedule can
     * queue a new one. It then posts a ClearPendingConfigTask for it to GameCoreInitializer's
     * mainThreadHandler. Nothing happens when no task is pending.
     */
    static void clearPendingConfig() {
        synchronized ("AdConfig") {
            final PendingAdConfigTask task = AdConfigHelper.pendingTask;
            if (task != null) {
                AdConfigHelper.pendingTask = null;
                GameCoreInitializer.get().mainThreadHandler.post(new ClearPendingConfigTask(task));
            }
        }
    }

    /**
     * Creates and posts a task only when none is pending, so repeated calls before
     * clearPendingConfig queue just one.
     */
    static void schedulePendingConfig() {
        synchronized ("AdConfig") {
            if (AdConfigHelper.pendingTask == null) {
                GameCoreInitializer.get().mainThreadHandler.post(new SchedulePendingConfigTask(AdConfigHelper.pendingTask = new PendingAdConfigTask()));
            }
        }
    }

    static void requestLocalConfig() {
        if (!AdConfigHelper.localConfigRequested) {
            // The flag is set before the request, so later calls do nothing even if this request
            // fails.
            localConfigRequested = true;
            AdLogger.info("GAD_Process", "Request local ad config from pa while connect service fail.");
            EventReporterHolder.reporter.requestOfflineConfig();
        }
    }

    /**
     * Refuses to run while the caller holds the AdConfigHelper class lock. Otherwise it posts the
     * dispatch of the stored float-ball config to the background pool, then parses the stored ad
     * config into the static fields. It returns without changes when nothing is stored.
     */
    public static void getAdConfig(final EventTracker eventTracker) {
        if (Thread.holdsLock(AdConfigHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
        // The float-ball config is read once on the calling thread and captured by the posted
        // task. It is null when none was saved.
        final FloatBallConfig readFloatBallConfig = readFloatBallConfig();
        final ConfigLock configLock = ConfigCenter.instance;
        final int source = 100;
        // The task is posted while configLock is held, so the posting is ordered with other code
        // that holds the same lock.
        synchronized (configLock) {
            BackgroundTaskPool.post(new Runnable() {
                @Override
                public void run() {
                    if (configLock.callbacks != null) {
                        final ArrayList<FloatBallCallback> list = new ArrayList<>();
                        for (FloatBallCallback floatBallCallback : (ArrayList<FloatBallCallback>) configLock.callbacks) {
                            if (source != 100) {
                                continue;
                            }
                            final Object o = readFloatBallConfig;
                            GameSDKUtils.LOG.d("FloatBall checkConfig result() -> config:" + o);
                            AdLogger.info("GAD_Ball", "Get the float ball config , messafe = " + o);
                            if (o instanceof FloatBallConfig) {
                                final FloatBallConfig ballConfig = (FloatBallConfig) o;
                                // Only an open config loads a page. Callbacks with no config, or a
                                // closed one, are still removed below.
                                if (ballConfig.float_open == 1) {
                                    AdLogger.debug("GAD_Ball", "Need to show float ball.");
                                    final FloatBallController controller = floatBallCallback.controller;
                                    final Application application = floatBallCallback.application;
                                    final String activity = ballConfig.activity;
                                    final int floatRed = ballConfig.float_red;
                                    GameSDKUtils.LOG.d("FloatBall initFloatBallWebView() -> loadUrl:" + activity);
                                    AdLogger.info("GAD_Ball", "Init float ball web view, url = " + activity);
                                    controller.floatBall.setRedDot(floatRed);
                                    // Creates the web view once per controller, with its JS
                                    // interface, bridge listener and event listener.
                                    if (controller.webView == null) {
                                        AdLogger.info("GAD_Ball", "Create H5 View.");
                                        (controller.webView = new H5WebView(application)).addJsInterface();
                                        controller.webView.setCommonBridgeListener(new FloatBallBridgeListener(controller));
                                        controller.webView.setEventListener(new FloatBallWebListener());
                                    } else {
                                        AdLogger.error("GAD_Ball", "Can not get h5 web.");
                                    }
                                    // Cleared before each load, so loadFinished reflects the
                                    // newest page only.
                                    controller.loadFinished = false;
                                    controller.webView.loadUrl(activity);
                                    DialogEventTracker.track("FloatBallSubview", "Load", "", "");
                                    AdLogger.info("GAD_Ball", "Load h5 url.");
                                }
                            }
                            // Every visited callback is collected and removed after the loop, so
                            // each one is served once.
                            list.add(floatBallCallback);
                        }
                        if (!list.isEmpty()) {
                            configLock.callbacks.removeAll(list);
                        }
                    }
                }
            });
        }
        // readCachedAdConfig also queues ReadCachedConfigTask with the tracker.
        final String cachedAdConfig = readCachedAdConfig(eventTracker);
        if (!TextUtils.isEmpty(cachedAdConfig)) {
            try {
                final JSONObject jsonObject = new JSONObject(cachedAdConfig);
                AdLogger.info("GAD_Process", "Parse ad config data = " + cachedAdConfig);
                // A locally configured source type takes priority over the server one
                if (LocalSourceHolder.instance.sourceType == null) {
                    AdConfigHelper.adSource = jsonObject.getInt("sourceType");
                    AdLogger.info("GAD_Info", "Use default server configuration =" +  AdConfigHelper.adSource);
                    AdConfigHelper.configSource = 1;
                } else {
                    AdLogger.info("GAD_Info", "Use higher priority ad source configuration =" +  AdConfigHelper.adSource);
                }
                AdLogger.info("GAD_Info", "Update source type is " + AdConfigHelper.adSource);
                // Keys are read in this order with get calls. The first missing or mistyped key
                // jumps to the catch and leaves the later fields at their previous values.
                AdConfigHelper.adUnitConfig = jsonObject.getString("adSource");
                AdConfigHelper.outOpenFlag = jsonObject.getInt("outOpen");
                AdConfigHelper.loadOpenFlag = jsonObject.getInt("loadOpen");
                // For example, "adRefresh": 30 gives 30000.
                AdConfigHelper.bannerRefreshMs = jsonObject.getInt("adRefresh") * 1000;
                // The preload arrays are optional, and an absent array adds nothing.
                final JSONArray preloadImage = jsonObject.optJSONArray("preloadImage");
                if (preloadImage != null) {
                    for (int i = 0; i < preloadImage.length(); ++i) {
                        AdConfigHelper.preloadImages.add(preloadImage.getString(i));
                    }
                }
                final JSONArray preloadVideo = jsonObject.optJSONArray("preloadVideo");
                if (preloadVideo != null) {
                    for (int j = 0; j < preloadVideo.length(); ++j) {
                        AdConfigHelper.preloadVideos.add(preloadVideo.getString(j));
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                AdLogger.error("GAD_Info", "Parse ad config error. The error message = " + ex.getMessage());
            }
        } else {
            AdLogger.info("GAD_Info", "Load config in local.");
        }
    }

    public static int getAdSource() {
        return AdConfigHelper.adSource;
    }

    /**
     * 2 is "admob", 3 is "topon", 1 is "tornetra"; any other value reads "not init".
     */
    public static String getAdSourceName() {
        if (getAdSource() == 2) {
            return "admob";
        }
        if (getAdSource() == 3) {
            return "topon";
        }
        if (getAdSource() == 1) {
            return "tornetra";
        }
        return "not init";
    }

    /**
     * True only for outOpen 1. Any other value turns the ad switch off.
     */
    public static boolean getAdSwitch() {
        return AdConfigHelper.outOpenFlag == 1;
    }

    public static String getAdUnitConfig() {
        return AdConfigHelper.adUnitConfig;
    }

    /**
     * Returns 0 when loadOpenFlag is 2, otherwise the refresh in ms, for example 15000 for
     * "adRefresh": 15.
     */
    public static int getBannerRefreshTime() {
        if (AdConfigHelper.loadOpenFlag == 2) {
            return 0;
        }
        return AdConfigHelper.bannerRefreshMs;
    }

    /**
     * Synchronized on the class, and returns null when no config was ever saved.
     */
    private static synchronized String getCachedAdConfig() {
        if (TextUtils.isEmpty(AdConfigHelper.cachedAdConfig)) {
            AdConfigHelper.cachedAdConfig = EncryptSP.getString("sp.key.adconfig", null);
        }
        return AdConfigHelper.cachedAdConfig;
    }

    /**
     * Returns null when nothing is stored. IntegerTypeAdapter is registered for both int and
     * Integer fields, and malformed JSON makes Gson throw to the caller.
     */
    public static FloatBallConfig readFloatBallConfig() {
        final String storedConfig = EncryptSP.getString("sp.key.float_ball_config", null);
        if (storedConfig == null) {
            return null;
        }
        return new GsonBuilder()
                .registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .create().fromJson(storedConfig, FloatBallConfig.class);
    }

    /**
     * A null local type leaves the current source as it is.
     */
    public static void updateLocalAdConfig() {
        final Integer sourceType = LocalSourceHolder.instance.sourceType;
        if (sourceType != null) {
            AdConfigHelper.adSource = sourceType;
        }
    }

    /**
     * Starts only when fetchState is 0; the fetch is marked as running before the task is queued.
     */
    static void fetchAdConfigAsync(final EventTracker eventTracker) {
        if (AdConfigHelper.fetchState == 0) {
            setFetching(1);
            BackgroundTaskPool.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The request below carries the app key, device and app details, locale, gaid
                    // and the local offline config version.
                    setFetching(1);
                    final GameCoreInitializer value = GameCoreInitializer.get();
                    AdConfigRequest adConfigRequest;
                    (adConfigRequest = new AdConfigRequest()).app_key = value.appKey;
                    adConfigRequest.model = Build.MODEL;
                    adConfigRequest.brand = Build.BRAND;
                    adConfigRequest.app_ver = "" + AppUtil.getVersionName();
                    adConfigRequest.app_pkg = AppUtil.getPkgName();
                    adConfigRequest.android_ver = Build.VERSION.SDK_INT + "";
                    adConfigRequest.mcc = value.application.getResources().getConfiguration().mcc + "";
                    adConfigRequest.lang = Locale.getDefault().getLanguage();
                    adConfigRequest.version_name = "6.9.0.0";
                    adConfigRequest.country_code = Locale.getDefault().getCountry();
                    String advertisingId = "";
                    final Context context = CoreUtil.getContext();
                    // A failed advertising id lookup leaves the id as "".
                    try {
                        advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();

                    }catch (Exception e){

                    }
                    final Context context2 = CoreUtil.getContext();
                    String id = "";
                    try {
                        id = AdvertisingIdClient.getAdvertisingIdInfo(context2).getId();

                    }catch (Exception e){

                    }
                    adConfigRequest.gaid = id;
                    adConfigRequest.version_type = 1;

                    if (!TextUtils.isEmpty(advertisingId)) {
                        AdLogger.info("GAD_Info", "Get the device gaid = " + advertisingId);
                    } else {
                        AdLogger.warn("GAD_Info", "Can not get the device gaid");
                    }
                    // Sent as -1 when no local config is stored or it has no "version". For
                    // example, a stored {"version":3} sends 3.
                    adConfigRequest.offVersion = -1;
                    final String localConfig = EncryptSP.getString("LocalAdConfigInfo", "");
                    if (!TextUtils.isEmpty(localConfig)) {
                        try {
                            final JSONObject jsonObject = new JSONObject(localConfig);
                            adConfigRequest.offVersion = jsonObject.optInt("version", -1);
                        }catch (final Exception ex) {
                            AdLogger.error("GAD_Info", "Can not get local ad conifg version.");
                        }
                    }
                    final String requestInfo = "Request info = " + new Gson().toJson(adConfigRequest);
                    // The full request, with the gaid, is printed only when secret logging is on.
                    if (AdLogger.secretLogEnabled) {
                        Log.println(Log.INFO, "GAD_SECRET", requestInfo);
                    }
                    final GcmEncryptResult requestFormat = DataParse.requestFormat(adConfigRequest);
                    // A null encoding resets fetchState to 0 so that a later call can retry.
                    if (requestFormat == null) {
                        setFetching(0);
                        return;
                    }
                    // The start event is tracked only when a tracker was given.
                    if (eventTracker != null) {
                        GameAnalytics.tracker(eventTracker.withStage("start", "").params);
                    }
                    AdLogger.info("GAD_Process", "Request sync service config. The base url = " + HostEnv.getHost());
                    // The response is handled by ConfigRequestCallback, with ConfigFetch carrying
                    // the tracker. fetchState stays 1 on this path.
                    RequestApi.syncAdConfig(requestFormat.requestFormat, new ConfigRequestCallback(new ConfigFetch(eventTracker)));
                }
            });
        }
    }

    static boolean isFetching() {
        return AdConfigHelper.fetchState != 0;
    }

    /**
     * Stores the offline switch only when configs.offline_ad_enable is exactly "1" or "0". A
     * missing configs object, or any other value, keeps the stored flag.
     */
    static void saveOfflineSettings(final JSONObject jsonObject) {
        final JSONObject configs = jsonObject.optJSONObject("configs");
        if (configs != null) {
            final String offlineAdEnable = configs.optString("offline_ad_enable");
            if (!TextUtils.isEmpty(offlineAdEnable)) {
                if ("1".equals(offlineAdEnable)) {
                    EncryptSP.putBoolean("offline_ad_enable", true);
                }
                else if ("0".equals(offlineAdEnable)) {
                    EncryptSP.putBoolean("offline_ad_enable", false);
                }
            }
        }
        int safeTime;
        // safeTime defaults to 60 and any value at or below 0 becomes 60, for example -5 becomes
        // 60 and 90 stays 90.
        if ((safeTime = jsonObject.optInt("safeTime", 60)) <= 0) {
            safeTime = 60;
        }
        EncryptSP.putInt("offline_ad_delay_time", safeTime);
    }

    // Initializes the Tornetra SDK early from the bundled config when no ad config is stored yet
    static void preloadHsSdk() {
        String hsAppId = "";
        // Runs only when preload_hs was never stored and no ad config is cached. This method never
        // writes preload_hs.
        if (EncryptSP.getInt("preload_hs", -1) == -1 && TextUtils.isEmpty(getCachedAdConfig())) {
            InputStream open = null;
            try {
                open = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
                final byte[] array = new byte[open.available()];
                open.read(array);
                final String sdkConfig = new String(array);
                open.close();
                String env;
                // An empty environment counts as release, which reads the "online" section with
                // testDevice false. Other names read their own section with testDevice true.
                if (TextUtils.isEmpty(env = GameCoreInitializer.get().env)) {
                    env = "release";
                }
                if ("release".equals(env)) {
                    env = "online";
                    AdConfigHelper.testDevice = false;
                } else {
                    AdConfigHelper.testDevice = true;
                }
                // A missing section or file ends in the catch with hsAppId still "", so the SDK is
                // not initialized.
                hsAppId = new JSONObject(sdkConfig).getJSONObject(env).optString("HS_app_id", "");
            }
            catch (Exception ex) {
                AdLogger.error("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            }
            finally {
                if (open != null) {
                    try {
                        open.close();
                    }
                    catch (IOException ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(hsAppId)) {
                AdLogger.info("GAD_Info", "Preload hs while get ad config.");
                final long currentTimeMillis = System.currentTimeMillis();
                // Debug follows GameCoreInitializer.debuggable, and PreloadCloudListener gets the
                // start time.
                TAdManager.init(GameCoreInitializer.get().application, new TAdManager.AdConfigBuilder().setAppId(hsAppId).testDevice(AdConfigHelper.testDevice).setDebug(GameCoreInitializer.get().debuggable).setCloudCompleteListener(new PreloadCloudListener(currentTimeMillis)).build());
            }
            else {
                AdLogger.error("GAD_Info", "Can not get hs app id, please check.");
            }
        }
    }

    /**
     * Refuses to run while the caller already holds the class lock. The write itself happens under
     * the class lock, the same lock that getCachedAdConfig uses.
     */
    static void saveAdConfig(final String config) {
        if (Thread.holdsLock(AdConfigHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
        synchronized (AdConfigHelper.class) {
            EncryptSP.putString("sp.key.adconfig", config);
        }
    }

    /**
     * Returns the memoized stored config and queues ReadCachedConfigTask on the single-thread
     * pool.
     */
    private static synchronized String readCachedAdConfig(final EventTracker eventTracker) {
        final String cachedAdConfig = getCachedAdConfig();
        SingleThreadPoolUtil.execute(new ReadCachedConfigTask(eventTracker));
        GameSDKUtils.LOG.i("Get adconfig from storage is " + cachedAdConfig);
        return cachedAdConfig;
    }

    /**
     * One ad-config fetch: the event that tracks it.
     */
    public static final class ConfigFetch {

        public final EventTracker tracker;

        public ConfigFetch(EventTracker tracker) {
            this.tracker = tracker;
        }
    }

    /**
     * Hands a new float-ball config to the float balls that wait for one: each shown one loads its page.
     */
    static final class FloatBallConfigDispatch implements Runnable {

        final ConfigLock lock;
        final int source;
        final FloatBallConfig config;

        FloatBallConfigDispatch(ConfigLock lock, int source, FloatBallConfig config) {
            this.lock = lock;
            this.source = source;
            this.config = config;
        }

        @Override
        public void run() {
            synchronized (lock) {
                // Iterates over a copy so that callbacks can be removed from the live list inside
                // the loop. Every callback is removed, and a page loads only for a non-null config
                // with float_open 1.
                for (FloatBallCallback callback : new ArrayList<>(lock.callbacks)) {
                    if (config != null && config.float_open == 1) {
                        FloatBallController controller = callback.controller;
                        AdLogger.info("GAD_Ball", "Init float ball web view, url = " + config.activity);
                        controller.floatBall.setRedDot(config.float_red);
                        // Creates the web view only when the controller has none yet. An existing
                        // one is reused.
                        if (controller.webView == null) {
                            (controller.webView = new H5WebView(callback.application)).addJsInterface();
                            controller.webView.setCommonBridgeListener(new FloatBallBridgeListener(controller));
                            controller.webView.setEventListener(new FloatBallWebListener());
                        }
                        // Reset before loading, so loadFinished tracks only this page.
                        controller.loadFinished = false;
                        controller.webView.loadUrl(config.activity);
                        DialogEventTracker.track("FloatBallSubview", "Load", "", "");
                    }
                    lock.callbacks.remove(callback);
                }
            }
        }
    }
}
