/*
 * Drives the analytics SDK's setup and its server login. init gathers device-parameter providers,
 * a SharedPreferences-backed store and an SDKConfig, registers activity lifecycle callbacks, then
 * runs startup on a background thread that ends in connect(). connect() starts ConnectTask, which
 * posts the merged provider parameters to the login endpoint, stores the returned uid and
 * registration date, and loads server config while YwStatisticsUtils.initCode is -1. preInit is a
 * lighter path that builds the same state and sends its own login through PreInitLoginTask. A
 * pending getSDKConfig callback is answered once server config arrives, or failed when the connect
 * fails.
 */
package com.yg.statistics;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.yg.statistics.config.SDKConfig;
import com.yg.statistics.model.AppLifecycleCallbacks;
import com.yg.statistics.params.AndroidBasicParams;
import com.yg.statistics.params.AndroidImportantParams;
import com.yg.statistics.params.PlatformParams;
import com.yg.statistics.params.YwStatisticsParams;
import com.yg.statistics.params.base.ParamProvider;
import com.yg.statistics.store.DataStore;
import com.yg.statistics.store.SharedPrefsStore;
import com.yg.statistics.utils.HttpConnection;
import com.yg.statistics.utils.YwStatisticsStartup;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static, so the class acts as one process-wide instance shared by the public entry
 * points and the three background tasks.
 */
public class YwAnalyticsManager {

    static String TAG = YwAnalyticsManager.class.getSimpleName();

    private static YwStatisticsStartup startup;
    private static Context context;
    private static SDKConfig sdkConfig;
    private static List<ParamProvider> paramProviders;
    private static DataStore dataStore;

    private static boolean isRegisterListener = false;
    private static boolean isInit = false;
    private static Callback callback;
    public static boolean isPreInit = false;
    /**
     * Holds whether the most recent ConnectTask succeeded; onConnectResult writes it under the
     * object's own monitor.
     */
    public static final AtomicBoolean connectSent = new AtomicBoolean(false);
    /**
     * Created only by init, so both startup() and loginAndFetchUid need init to have run before
     * they synchronize on it.
     */
    private static Object startupLock;
    public static String wrapperVersion = "2.3.0";
    private static int isParam = 0;
    /**
     * Defaults to true; while true, startup creates no YwStatisticsStartup, and onConnectResult
     * reports device info only when a GAID exists and was never reported.
     */
    public static boolean isUmp = true;

    /**
     * Non-null while a ConnectTask is in flight; onConnectResult resets it to null, so connect()
     * starts no second task until the first one finishes.
     */
    public static AsyncTask connectTask = null;

    public static void connect(){
        // Two guards stop a duplicate login: the event manager's own tracking of a "connect"
        // request, and the pending task reference.
        if (!YwStatisticsEventManager.requestIsProcessing("connect") && connectTask == null){
            connectTask = new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns early once initialized or while YwStatisticsUtils has no context yet, so
     * YwStatisticsUtils.init must run first. Providers, store and config left by preInit are
     * reused rather than replaced.
     */
    public static void init() {
        if(isInit){
            return;
        }
        Context context = YwStatisticsUtils.context;
        if(context == null){
            return;
        }
        YwAnalyticsManager.context = context;
        isInit = true;
        // The lock must exist before startup() queues the runnable that synchronizes on it.
        startupLock = new Object();
        if(paramProviders == null) {
            paramProviders = getStandardParams(context);
        }
        if (dataStore == null){
            dataStore = new SharedPrefsStore(context);
        }
        if (sdkConfig == null){
            sdkConfig = new SDKConfig(dataStore);
        }
        YwStatisticsEventManager.setSdkConfig(sdkConfig);
        // The flag is shared with preInit, so running both paths does not register a second set of
        // lifecycle callbacks.
        if(!isRegisterListener){
            registerActivityLifecycleCallbacks(context);
        }
        startup();
    }

    /**
     * Unlike init, this never sets isInit, always rebuilds the providers, store and config, and
     * does not pass sdkConfig to the event manager. It uses the application context. The
     * PreInitLoginTask writes YwStatisticsUtils.initCode and loads server config when the code is
     * 0.
     */
    public static void preInit(){
        if(isInit){
            return;
        }
        context = YwStatisticsUtils.context.getApplicationContext();
        paramProviders = getStandardParams(context);
        dataStore = new SharedPrefsStore(context);
        sdkConfig = new SDKConfig(dataStore);
        if (!isRegisterListener) {
            registerActivityLifecycleCallbacks(context);
        }
        new PreInitLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Acts only while the stored "yzGaidReportKey" flag is false; GaidReportTask sets that flag
     * only after a successful report. The ad id is read on a new thread. The report task starts
     * only when the id is valid and a connect has completed (isPreInit). Otherwise a named event
     * records which of the two conditions failed.
     */
    public static void reportDeviceInfo() {
        try{
            if(!dataStore.getBoolean("yzGaidReportKey", false)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(!YwStatisticsUtils.isInvalidDeviceId(PlatformParams.GetGooglePlayAdId(context)) && isPreInit){
                                new GaidReportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }else{
                                YwStatisticsEventManager.eventWithName(isPreInit ? "GAID获取失败" : "GAID上报失败-未登录完成");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            YwStatisticsEventManager.eventWithName("GAID获取异常：" + e.getMessage());
                        }
                    }
                }).start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any failure while building the map or the JSON yields an empty JSONObject instead.
     */
    public static JSONObject getDeviceInfo() {
        JSONObject params= new JSONObject();
        try{
            Map parameterMap = getParams();

            params = new JSONObject(parameterMap);
        }catch(Exception e){

        }
        return params;
    }

    public static Map<String, Object> getParams() {

        // A fresh map is filled by each provider in paramProviders, in list order. Before init or
        // preInit the list is null: the for-each throws, the exception is caught in getParams, and
        // an empty map is returned.
        return getParams(new HashMap<>());
    }

    private static Map<String, Object> getParams(Map<String, Object> params) {
        try {
            applyTrackingParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Builds its own YwStatisticsParams over a new store for the given context, so it does not
     * depend on init having run.
     */
    public static Map getStatisticsParams(Context context) {
        YwStatisticsParams statisticsParams = new YwStatisticsParams(new SharedPrefsStore(context), context);
        Map deviceParams = statisticsParams.apply();
        return deviceParams;
    }


    /**
     * The value is written by GaidReportTask from the server's "is_ad_track" field. It reads false
     * before any store exists or before a report has stored it.
     */
    public static boolean getTrackStatus() {
        if(dataStore != null){
            return dataStore.getBoolean("YzIsAdTrack", false);
        }
        return false;
    }

    /**
     * Unlike getTrackStatus, this does not check dataStore for null, so init or preInit must have
     * run first.
     */
    public static boolean getGaidReportStatus() {
        return dataStore.getBoolean("yzGaidReportKey", false);
    }


    /**
     * Stores the callback. If user config is already loaded, the config is delivered and the
     * callback cleared. Otherwise the callback waits for a login task, which calls back into this
     * method after loading server config. If a connect has already finished (isPreInit) without
     * config, onFail fires at once, but the callback stays stored.
     */
    public static void getSDKConfig(Callback callback) {
        YwAnalyticsManager.callback = callback;
        if(YwAnalyticsManager.callback != null && sdkConfig != null && sdkConfig.getUserConfig() != null) {
            YwAnalyticsManager.callback.onSuccess(sdkConfig.getUserConfig());
            YwAnalyticsManager.callback = null;
        }else{
            if (isPreInit && YwAnalyticsManager.callback != null) {
                YwAnalyticsManager.callback.onFail("SDK初始化失败！");
            }
        }
    }

    public static void setDebug(boolean debug){
    }

    /**
     * When isUmp is false, a YwStatisticsStartup is created whose completion callback appends its
     * PlatformParams to paramProviders, so later getParams calls include them. The queued runnable
     * holds startupLock across doStartup and connect(). connect() only starts the task, and the
     * task's loginAndFetchUid then waits on the same lock.
     */
    private static void startup() {
        if(!isUmp) {
            startup = new YwStatisticsStartup(context, new SharedPrefsStore(context));
            startup.callback = new YwStatisticsStartup.StartupCallback() {
                @Override
                public void onStartupComplete(PlatformParams params) {
                    if (params != null) {
                        paramProviders.add(params);
                    }
                }
            };
        }

        YwStatisticsUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                synchronized (startupLock) {
                    if (startup != null) {
                        startup.doStartup();
                    }
                    connect();
                }
            }
        });
    }

    /**
     * Works like getParams but fills from YwStatisticsParams only. An exception is printed, and
     * whatever was filled before it is returned.
     */
    private static Map<String, Object> geStatictParams(Map<String, Object> params) {
        try {
            applyStaticParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private static void applyTrackingParams(Map<String, Object> params) {
        for (ParamProvider paramProvider : paramProviders) {
            paramProvider.apply(params);
        }
    }

    /**
     * A new provider list is built on each call and paramProviders is ignored, so entries added by
     * startup never appear here. The static context must already be set.
     */
    private static void applyStaticParams(Map<String, Object> params) {
        ArrayList<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
        paramProviders.add(new YwStatisticsParams(new SharedPrefsStore(context), context));
        for (ParamProvider paramProvider : paramProviders) {
            paramProvider.apply(params);
        }
    }

    /**
     * Order is basic, important, then statistics parameters; the same three classes are used by
     * init and preInit.
     */
    private static List<ParamProvider> getStandardParams(Context context) {
        ArrayList<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
        paramProviders.add(new AndroidBasicParams(context));
        paramProviders.add(new AndroidImportantParams(context));
        paramProviders.add(new YwStatisticsParams(new SharedPrefsStore(context), context));
        return paramProviders;
    }

    /**
     * Same as getStandardParams but without AndroidBasicParams.
     */
    private static List<ParamProvider> getAgainParams(Context context) {
        ArrayList<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
        paramProviders.add(new AndroidImportantParams(context));
        paramProviders.add(new YwStatisticsParams(new SharedPrefsStore(context), context));
        return paramProviders;
    }

    public static Map<String, Object> getStaticParams() {
        return geStatictParams(new HashMap<String, Object>());
    }

    /**
     * Always true, so ConnectTask's result depends only on loginAndFetchUid.
     */
    private static boolean isReadyToConnect() {
        return true;
    }

    /**
     * Registers on the Application taken from YwStatisticsUtils, and sets the flag that both init
     * and preInit check.
     */
    private static void registerActivityLifecycleCallbacks(Context context) {
        isRegisterListener = true;
        YwStatisticsUtils.getApplication().registerActivityLifecycleCallbacks(
                new AppLifecycleCallbacks(context));
    }

    /**
     * With no config, or no such key, this returns the default. A value of the wrong type makes
     * org.json throw, which is caught: for example, getConfigIntValue on a key holding "abc"
     * returns -1.
     */
    public static boolean getConfigBoolValue(String key) {
        try{
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().getBoolean(key);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static int getConfigIntValue(String key) {
        try{
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().getInt(key);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public static String getConfigStrValue(String key) {
        try{
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().getString(key);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static Object getConfigObjValue(String key) {
        try{
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().get(key);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no config is loaded or the key is missing. A value that getJSONArray
     * cannot convert makes it throw, which is caught and also yields null.
     */
    public static JSONArray getConfigJSONArrayValue(String key) {
        try{
            if (checkConfigKey(key)) {
                JSONArray jsonArray = sdkConfig.getUserConfig().getJSONArray(key);
                if (jsonArray == null){
                    String value = sdkConfig.getUserConfig().getString(key);
                    if (value != null) {
                        jsonArray = new JSONArray().put(value);
                    }
                }
                return jsonArray;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return true : 不存在也认为是true
     */
    public static boolean checkConfigIsNull(String key) {
        // Without an SDK config or its user config this returns false. With them, org.json isNull
        // is true for both absent keys and JSON null.
        if (sdkConfig != null && sdkConfig.getUserConfig() != null) {
            return sdkConfig.getUserConfig().isNull(key);
        }
        return false;
    }

    /**
     * org.json has() is true even when the key is present with a JSON null value;
     * checkConfigIsNull tells these cases apart.
     */
    public static boolean checkConfigKey(String key) {
        if (sdkConfig != null && sdkConfig.getUserConfig() != null) {
            return sdkConfig.getUserConfig().has(key);
        }
        return false;
    }


    /**
     * Sends a login built only from statistics and basic parameters, plus "login_type" 0 and, once
     * known, the stored "init" marker. Any parseable response that carries a code counts as
     * success.
     */
    private static class PreInitLoginTask extends AsyncTask<Void, Void, Boolean> {

        private Map params;

        @Override
        protected Boolean doInBackground(Void... voids) {
            return loginAndInitServer();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            handleLoginResult(success);
        }

        protected void handleLoginResult(Boolean success) {
        }

        protected Boolean loginAndInitServer(Void... vat) {
            try {
                // The Authorization value is Basic with the Base64 of the app id bytes;
                // ConnectTask and GaidReportTask build the same header.
                String auth = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), 10);
                Map<String, String> headerMaps = new HashMap<String, String>();
                headerMaps.put("Authorization", auth);

                params = new HashMap<String, Object>();

                ArrayList<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
                paramProviders.add(new YwStatisticsParams(dataStore, context));
                paramProviders.add(new AndroidBasicParams(context));
                for (ParamProvider paramProvider : paramProviders) {
                    paramProvider.apply(params);
                }
                // "yzServerInit" stays -1 until a pre-init login returns code 0, which stores 0.
                // Later pre-init logins then send it as "init".
                if (dataStore.getInt("yzServerInit", -1) > -1) {
                    params.put("init", dataStore.getInt("yzServerInit", -1));
                }
                params.put("login_type", 0);
                String requestUrl = YwStatisticsUtils.getLoginDomain() + "as/login/v4";
                String configStr = new HttpConnection().init(requestUrl, params, headerMaps);
                try {
                    JSONObject configJson = new JSONObject(configStr);
                    if (configJson.has("code")) {
                        // The code is published globally. ConnectTask loads server config itself
                        // only while initCode is still -1.
                        YwStatisticsUtils.initCode = configJson.getInt("code");


                        if (configJson.has("app_data")) {
                            isParam = 1;
                        }

                        // Only code 0 stores the init marker and loads server config; a non-zero
                        // code still returns true below.
                        if (YwStatisticsUtils.initCode == 0) {
                            dataStore.putInt("yzServerInit", 0);
                            sdkConfig.initServerConfig(configStr);
                            if (callback != null && sdkConfig != null) {
                                getSDKConfig(callback);
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    // A null or malformed response makes the JSONObject constructor throw, which
                    // ends here as false.
                    return false;
                }
            } catch (Exception e) {

                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Posts the GAID with statistics parameters to "ae/rdid". On code 0 it stores "is_ad_track" if
     * the data object has it, and returns true. onGaidReported then stores the reported flag, so
     * reportDeviceInfo stops starting new reports.
     */
    private static class GaidReportTask extends AsyncTask<Void, Void, Boolean> {
        private Map params;

        @Override
        protected Boolean doInBackground(Void... voids) {
            return requestAdTrackStatus();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            onGaidReported(success);
        }

        protected void onGaidReported(Boolean success) {
            // A false result leaves the flag unset, so a later successful connect can try again.
            if(success){
                dataStore.putBoolean("yzGaidReportKey", success);
            }
        }

        protected Boolean requestAdTrackStatus(Void... vat) {
            try {
                String auth = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), 10);
                Map<String, String> headerMaps = new HashMap<String, String>();
                headerMaps.put("Authorization", auth);

                params = new HashMap<String, Object>();

                ArrayList<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
                paramProviders.add(new YwStatisticsParams(dataStore, context));
                for (ParamProvider paramProvider : paramProviders) {
                    paramProvider.apply(params);
                }
                params.put("device_id_type", "gaid");
                params.put("device_id", YwStatisticsUtils.getGaid());

                String requestUrl = YwStatisticsUtils.getLoginDomain() + "ae/rdid";
                String configStr = new HttpConnection().init(requestUrl, params, headerMaps);
                try {
                    JSONObject configJson = new JSONObject(configStr);
                    if (configJson.has("code") && configJson.getInt("code") == 0) {
                        JSONObject dataJson = null;
                        if (configJson.has("data")) {
                            dataJson = configJson.getJSONObject("data");
                        }
                        if (dataJson != null && dataJson.has("is_ad_track")) {
                            dataStore.putBoolean("YzIsAdTrack", dataJson.getBoolean("is_ad_track"));
                        }
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            } catch (Exception e) {

                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Performs the main login whose result gates event timers, device-info reporting and the
     * failure path for pending config callbacks.
     */
    private static class ConnectTask extends AsyncTask<Void, Void, Boolean> {

        private Map params;

        @Override
        protected Boolean doInBackground(Void... voids) {
            return isReadyToConnect() && loginAndFetchUid();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            onConnectResult(success);
        }

        /**
         * Runs on the main thread. It clears connectTask so connect() can start another task.
         * isPreInit is set even on failure, so a later getSDKConfig without config fails
         * immediately. On success the event timers start and device info may be reported.
         */
        protected void onConnectResult(Boolean success) {
            connectTask = null;
            isPreInit = true;
            synchronized(connectSent) {
                connectSent.set(success);
            }
            if (success) {
                YwStatisticsEventManager.initCustomEventTimeTask();
                YwStatisticsEventManager.initEventAdTimeTask();
                if(!isUmp){
                    reportDeviceInfo();
                }else{
                    if(!YwStatisticsUtils.isNullOrEmpty(YwStatisticsUtils.getGaid())
                            && !dataStore.getBoolean("yzGaidReportKey", false)) {
                        reportDeviceInfo();
                    }
                }
            } else {
                // A pending config callback gets onFail once and is then dropped.
                if (callback != null) {
                    callback.onFail("服务器请求失败");
                    callback = null;
                }
            }
        }

        /**
         * Holds startupLock while gathering parameters and sending the request, so it waits for a
         * running doStartup. If initCode is still -1 (no code from a pre-init login yet), this
         * response is used as server config. Success needs code 0 and a data object with uid; uid
         * and "d" are read with getLong, which throws if either is missing or not numeric, and the
         * catch below turns that into false.
         */
        protected Boolean loginAndFetchUid(Void... vat) {
            boolean success = false;
            try {
                String auth = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), 10);
                Map<String, String> headerMaps = new HashMap<String, String>();
                headerMaps.put("Authorization", auth);
                synchronized(startupLock) {
                    params = getParams();
                    String requestUrl = YwStatisticsUtils.getLoginDomain() + "as/login/v4";
                    String configStr = new HttpConnection().init(requestUrl, params, headerMaps);

                    if (configStr != null) {
                        JSONObject configJson = new JSONObject(configStr);
                        if (YwStatisticsUtils.initCode == -1) {
                            sdkConfig.initServerConfig(configStr);
                            if (callback != null && sdkConfig != null) {
                                getSDKConfig(callback);
                            }
                        }
                        if(configJson.has("code") && configJson.getInt("code") == 0
                                && configJson.has("data")
                                && configJson.getJSONObject("data").has("uid")) {
                            dataStore.putLong("YzReferenceId", configJson.getJSONObject("data").getLong("uid"));
                            dataStore.putLong("YzRegisterDate", configJson.getJSONObject("data").getLong("d"));
                            success = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Print error message to log
                e.printStackTrace();
            }
            return success;
        }
    }


}
