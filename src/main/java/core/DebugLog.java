package core;

import android.content.Context;
import android.provider.Settings;

import com.yg.common.CommonCallBack;
import com.yg.configs.GoodViewCheckType;
import com.yg.configs.SdkConfig;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.jni.JNIHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import api.ConfigCallback;
import constants.EventInfo;
import constants.EventParams;
import constants.ReportContext;

/**
 * JNIHelper under the name the ad platform uses, with the ad platform's run-time flags.
 */
public class DebugLog {
    /** Seconds loadConfig waits for the remote config before it answers with the local one. */
    private static final int CONFIG_WAIT_SECONDS = 10;

    public static boolean debugMode;
    public static boolean testMode;
    /** Whether ads wait for the consent flow; init settles it from the cached choice or the config. */
    public static boolean useUmp = true;
    /** Whether the consent SDK is in the app. */
    public static boolean umpAvailable = true;
    public static boolean configLoaded;
    public static boolean inBackground;
    public static long appStartTime;

    public static void log(String event) {
        JNIHelper.eventWithName(event);
    }

    public static void logEvent(String event, HashMap<String, Object> params) {
        JNIHelper.eventWithNameAndValue(event, params);
    }

    public static void reportEvent(EventInfo info, ReportContext context) {
        JNIHelper.eventAd(YouZhiAdType.valueOf(info.name()), YouzhiAdStatus.valueOf(context.name()));
    }

    public static void reportEventError(EventInfo info, ReportContext context, EventParams params) {
        JNIHelper.eventAdWithObj(YouZhiAdType.valueOf(info.name()), YouzhiAdStatus.valueOf(context.name()), params);
    }

    public static boolean hasConfig(String key) {
        return JNIHelper.isLocalConfigKey(key);
    }

    public static boolean isConfigMissing(String key) {
        return !JNIHelper.isLocalConfigKey(key);
    }

    public static int getConfigInt(String key) {
        return JNIHelper.getLocalConfigInt(key);
    }

    public static boolean getConfigBoolean(String key) {
        return JNIHelper.getLocalConfigBool(key);
    }

    public static double getConfigDouble(String key) {
        return JNIHelper.getLocalConfigDouble(key);
    }

    public static String getConfigString(String key) {
        return JNIHelper.getLocalConfigStr(key);
    }

    public static JSONArray getConfigArray(String key) {
        return JNIHelper.getLocalConfigJSONArray(key);
    }

    public static JSONObject getConfigObject(String key) {
        try {
            return JNIHelper.getLocalConfigJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static SdkConfig getAppInfo() {
        return JNIHelper.getSdkConfig();
    }

    /**
     * Answers once the remote config has arrived, or with the local config after
     * CONFIG_WAIT_SECONDS.
     */
    public static void loadConfig(Context context, ConfigCallback callback) {
        JNIHelper.showWelcomePage(null, CONFIG_WAIT_SECONDS, new CommonCallBack() {
            @Override
            public void OnSuccess(JSONObject config) {
                configLoaded = true;
                callback.onSuccess(config);
            }

            @Override
            public void OnFail(JSONObject config) {
                callback.onFail(config);
            }
        });
    }

    /**
     * The channel SDKs (the statistics plug-ins) are started by JNIHelper itself; nothing is left
     * to start here.
     */
    public static void initChannelSdks(Context context) {
    }

    public static void afterSdkInit() {
    }

    /**
     * The device's id, "" while none is known.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void showGoodReview(GoodViewCheckType trigger) {
        JNIHelper.showGoodReview(trigger);
    }
}
