package com.transsion.gamead;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.InitReportEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds init state, per-source app and ad unit ids and launch timing; the listener, handler and
 * sdkConfigReady flag are static and shared.
 */
public final class GameAdManager {

    public volatile boolean initDone;
    public volatile int initState;

    public static String placeholder;
    public boolean adsEnabled;

    public static InitListener initListener;

    /**
     * Bound to the main looper so init-state messages reach the listener on the main thread.
     */
    public static final InitStateHandler mainHandler;

    public static boolean sdkConfigReady;

    public String topOnAppKey;

    public String appId;

    public String nativeUnitId;

    public String rewardUnitId;

    public String bannerUnitId;

    public String interstitialUnitId;

    public String appOpenUnitId;

    public String rewardInterstitialUnitId;

    public String adConfigText;

    public String env;

    public List adRequests;

    public boolean loaded;

    public boolean sdkReady;

    public Application application;

    public boolean cloudSuccess;

    public long cloudCostTime;

    public long launchStartTime;

    public Handler handler;

    static {
        mainHandler = new InitStateHandler(Looper.getMainLooper());
        placeholder = "";
        sdkConfigReady = false;
    }

    public GameAdManager() {
        // -1 means no state reported yet; only 200 and 400 notify the listener.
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
            GameAnalytics.tracker(new InitReportEvent(l, tornetra, value, firstLaunch).params);
        }
    }

    /**
     * Key prefix follows the ad source: 2 uses none, 3 uses "TopOn_", 1 uses "HS_". Other sources
     * leave every unit id unchanged. A missing key gives "", not null.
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
     * Elapsed time since launchStartTime; first_launch is -1 when never stored.
     */
    public static void reportLaunchTime(GameAdManager gameAdManager) {
        long l = System.currentTimeMillis();
        l -= gameAdManager.launchStartTime;
        int firstLaunch = EncryptSP.getInt("first_launch", -1);
        GameAnalytics.tracker(new InitReportEvent(l, firstLaunch, gameAdManager.cloudSuccess, gameAdManager.cloudCostTime).params);
    }

    /**
     * appkey is stored whatever the ad source. For source 2 the configured id is checked against
     * the manifest id; a mismatch is only logged, never thrown.
     */
    public final void parseAppIds(final JSONObject apiIdJson) {
        GameCoreInitializer.get().appKey = apiIdJson.optString("appkey");
        final int adSource = AdConfigHelper.getAdSource();
        if (adSource == 2) {
            this.appId = apiIdJson.optString("google_app_id");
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
                AdLogger.error("GAD_Info", "The APPLICATION_ID is not configured correctly. Please check if the value of the game_sdk_config.json field is used in the AndroidManifest.xml file.");
                AdLogger.error("GAD_Info", "The APPLICATION_ID in AndroidManifest.xml is " + metadataStr);
            }
        } else if (adSource == 3) {
            this.appId = apiIdJson.optString("TopOn_app_id");
            this.topOnAppKey = apiIdJson.optString("TopOn_app_key");
        } else if (adSource == 1) {
            this.appId = apiIdJson.optString("HS_app_id");
        }
        // Both tpush values are copied only when tpush_appid is present; a missing tpush_appkey
        // becomes "".
        if (apiIdJson.has("tpush_appid")) {
            GameCoreInitializer.get().tpushAppId = apiIdJson.optString("tpush_appid");
            GameCoreInitializer.get().tpushAppKey = apiIdJson.optString("tpush_appkey");
        }
        AdLogger.info("GAD_Info", "Get the app key = " + GameCoreInitializer.get().appKey + ",appId = " + this.appId);
    }

    /**
     * Returns fs unless it is null or empty, else f, e.g. ("a", "") gives "a".
     */
    public static String chooseNonEmpty(String f, String fs) {
        if (!TextUtils.isEmpty(fs)) {
            return fs;
        }
        return f;
    }

    /**
     * The state is always stored. Only 200 and 400 post a message, and only when a listener is
     * set. The state travels under the bundle key "state".
     */
    public final void setInitState(int n) {
        if ((this.initState = n) == 200 || 400 == n) {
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

}
