/*
 * Routes calls from the game engine and the SDK's own classes to the ad plug-in, billing, Firebase
 * and the statistics library, and keeps the local config that the remote config joins.
 * doApplication runs first: it sets the application context, resets the config, starts statistics
 * and asks for the remote config. When that config arrives through onConfigLoaded, any waiting
 * showWelcomePage callers are released. UI calls are posted to the main thread or run over
 * currentActivity, and without a current activity they are dropped. The config object and its
 * waiters are guarded by the class lock, since the remote answer and engine calls may come from
 * different threads.
 */
package com.yg.jni;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.yg.Local.LocalTools;
import com.yg.ad.applovin.ApplovinAd;
import com.yg.billing.PlayBilling;
import com.yg.common.CommonCallBack;
import com.yg.common.GooglePlayCore;
import com.yg.common.HandlerHelper;
import com.yg.common.LogUtil;
import com.yg.common.PrivacyPanel;
import com.yg.common.RatingDialogView;
import com.yg.common.Tools;
import com.yg.configs.AdEventConfig;
import com.yg.configs.AdEventParameter;
import com.yg.configs.AggregationPlatform;
import com.yg.configs.ConfigObject;
import com.yg.configs.GoodViewCheckType;
import com.yg.configs.SdkConfig;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.firebase.statistics.MyFireBase;
import com.yg.floatView.FloatUtils;
import com.yg.sdk.IAdListeners;
import com.yg.sdk.IPay;
import com.yg.sdk.IPayListeners;
import com.yg.sdktools.R;
import com.yg.statistics.Callback;
import com.yg.statistics.YwAnalyticsManager;
import com.yg.statistics.YwCrashExceptionManager;
import com.yg.statistics.YwStatisticsConfigure;
import com.yg.statistics.YwStatisticsEventManager;
import com.yg.statistics.config.AdStatus;
import com.yg.statistics.config.AdType;
import com.yg.statistics.config.LevelStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import bg.EventInfo;
import bg.EventParams;
import bg.ReportContext;
import eg.StatisticsModule;
import api.AdListener;
import api.AdPlatform;

/**
 * The SDK's static facade: the engine reaches it through JniBridge, the SDK's own classes call it
 * directly. It holds the local config, the SDK settings and the plug-ins it drives.
 */
public class JNIHelper {
    private static final String TAG = "JNIHelper";

    /**
     * Every activity-bound call reads this field. When it is null or finishing, the call is logged
     * and skipped.
     */
    public static Activity currentActivity;
    public static AggregationPlatform mAggregationPlatform = AggregationPlatform.MAX;

    /**
     * Set by doApplication. Until then, isNetworkAvailable returns false, vibrations are skipped
     * and getSystemInfo reports an empty region.
     */
    private static Context appContext;
    private static SdkConfig sdkConfig;
    /**
     * Guarded by the class lock. doApplication replaces it with an empty object, and
     * setLocalConfig and onConfigLoaded merge keys into it.
     */
    private static JSONObject localConfig = new JSONObject();
    /**
     * True once onConfigLoaded has run. It decides whether showWelcomePage answers at once or
     * registers a waiter with a timeout.
     */
    private static boolean configLoaded;
    /**
     * Holds pending showWelcomePage answers. Each answer removes itself when it first runs,
     * whether that run came from the remote config or from its timeout.
     */
    private static final List<Runnable> configWaiters = new ArrayList<>();
    private static final IPay pay = new PlayBilling();
    private static final StatisticsModule fireBase = new MyFireBase();
    /**
     * Every ad, activity-lifecycle and float-icon call goes through this plug-in.
     */
    private static AdPlatform ad = new ApplovinAd();
    /**
     * Holds the splash overlay while it is shown. While it is non-null, a second showSplash adds
     * nothing.
     */
    private static View splashView;

    // ---- config ----

    public static SdkConfig getSdkConfig() {
        // Parsed once on first use. Later calls return the same object, even when parsing found no
        // keys.
        if (sdkConfig == null) {
            sdkConfig = SdkConfig.parse(ConfigObject.sdk_config_str);
        }
        return sdkConfig;
    }

    public static synchronized String getLocalConfig() {
        // Returns the config as JSON text, so callers cannot change it through the result.
        return localConfig.toString();
    }

    /**
     * Merges the keys of the given JSON into the local config; text that is not a JSON object
     * leaves it unchanged.
     */
    public static synchronized void setLocalConfig(String json) {
        try {
            mergeLocalConfig(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "setLocalConfig: not a JSON object: " + json);
        }
    }

    /**
     * Both callers already hold the class lock, and Java's reentrant locks let this synchronized
     * method take it again.
     */
    private static synchronized void mergeLocalConfig(JSONObject config) throws JSONException {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // An existing key is overwritten and other keys are kept; for example, {"a":1} merged
            // with {"a":2,"b":3} gives {"a":2,"b":3}.
            localConfig.put(key, config.get(key));
        }
    }

    /**
     * The remote config has arrived: it joins the local config, and every caller waiting in
     * showWelcomePage is answered.
     */
    public static void onConfigLoaded(JSONObject config) {
        List<Runnable> waiting;
        // The merge and the flag change happen under the lock. The waiters are copied there too,
        // so they can remove themselves from configWaiters later without the list changing under
        // this loop.
        synchronized (JNIHelper.class) {
            try {
                // A null config still marks the config as loaded, so waiters are answered with the
                // local config alone.
                if (config != null) mergeLocalConfig(config);
            } catch (JSONException e) {
                // A merge error still sets configLoaded, and keys merged before the error stay.
                e.printStackTrace();
            }
            configLoaded = true;
            waiting = new ArrayList<>(configWaiters);
        }
        // Each waiter is posted rather than run here, so the answer arrives on the handler's
        // thread. The answered flag inside each waiter stops its pending timeout from answering a
        // second time.
        for (Runnable r : waiting) HandlerHelper.post(r);
    }

    public static synchronized boolean isLocalConfigKey(String key) {
        // A null key is treated as absent instead of being passed to the JSON object.
        return key != null && localConfig.has(key);
    }

    public static synchronized int getLocalConfigInt(String key) {
        // A null or absent key gives 0. A numeric string is converted, so "12" gives 12, while any
        // other text gives 0.
        return key == null ? 0 : localConfig.optInt(key);
    }

    public static synchronized boolean getLocalConfigBool(String key) {
        // Only true, or the string "true" in any case, gives true; null, absent and other values
        // give false.
        return key != null && localConfig.optBoolean(key);
    }

    public static synchronized String getLocalConfigStr(String key) {
        return key == null ? "" : localConfig.optString(key);
    }

    public static synchronized double getLocalConfigDouble(String key) {
        // An absent or non-numeric value falls back to 0.
        return key == null ? 0 : localConfig.optDouble(key, 0);
    }

    /**
     * Null when the key is absent; a value that is not an object throws.
     */
    public static synchronized JSONObject getLocalConfigJSONObject(String key) throws JSONException {
        // isLocalConfigKey takes the class lock again, which is allowed because the lock is
        // reentrant.
        return isLocalConfigKey(key) ? localConfig.getJSONObject(key) : null;
    }

    /**
     * Null when the key is absent or its value is not an array.
     */
    public static synchronized JSONArray getLocalConfigJSONArray(String key) {
        return key == null ? null : localConfig.optJSONArray(key);
    }

    // ---- application and activity lifecycle ----

    public static void doApplication(Context context) {
        // Returns early when the same application context is seen again, so repeated calls neither
        // reset the config nor start the plug-ins twice.
        if (appContext == context.getApplicationContext()) return;
        appContext = context.getApplicationContext();
        synchronized (JNIHelper.class) {
            // A new application context starts from an empty config and clears configLoaded, so
            // showWelcomePage waits again for the remote answer.
            localConfig = new JSONObject();
            configLoaded = false;
        }
        LocalTools.creator(appContext);
        AdEventConfig.initEventKey();
        // Fills sdkConfig, whose yw_app_id and channel are read two lines below.
        getSdkConfig();
        YwCrashExceptionManager.getIntance().init(appContext);
        YwStatisticsConfigure.init(appContext, sdkConfig.yw_app_id, sdkConfig.channel);
        // onConfigLoaded takes the class lock itself, wherever this answer arrives. On failure
        // only a warning is logged and configLoaded stays false, so showWelcomePage callers are
        // answered only by their timeout.
        YwAnalyticsManager.getSDKConfig(new Callback() {
            @Override
            public void onSuccess(JSONObject config) {
                onConfigLoaded(config);
            }

            @Override
            public void onFail(String errorInfo) {
                Log.w(TAG, "no user config: " + errorInfo);
            }
        });
        fireBase.doApplication(appContext);
        // Billing and the ad plug-in get the caller's context, while the other modules get the
        // application context.
        pay.doApplication(context);
        ad.doApplication(context);
    }

    public static void init(Context context, IAdListeners iAdListeners, IPayListeners iPayListeners) {
        // Reads yz_debug_log from the local config, so the flag counts only if it was merged
        // before init runs.
        LogUtil.initLog(getLocalConfigBool("yz_debug_log"));
        // Ad failures and rewards are forwarded by type to the game's listeners: onFail goes to
        // doFail and onReward goes to doComplete.
        ad.init(context, new AdListener() {
            @Override
            public void onFail(String type, String msg) {
                iAdListeners.doFail(type, msg);
            }

            @Override
            public void onReward(String type) {
                iAdListeners.doComplete(type);
            }
        });
        pay.init(context, iPayListeners);
        fireBase.init(context);
    }

    public static void doAttachBaseContext(Context context) {
        pay.doAttachBaseContext(context);
        ad.doAttachBaseContext(context);
    }

    public static void doOnConfigurationChanged(Configuration newConfig) {
        pay.doOnConfigurationChanged(newConfig);
        ad.doOnConfigurationChanged(newConfig);
    }

    public static void doOnLowMemory() {
        pay.doOnLowMemory();
        ad.doOnLowMemory();
    }

    public static void doOnTerminate() {
        pay.doOnTerminate();
        ad.doOnTerminate();
    }

    public static void doOnTrimMemory() {
        pay.doOnTrimMemory();
        ad.doOnTrimMemory();
    }

    /**
     * Activity callbacks from here on go to the ad plug-in alone. Billing hears only the
     * application-level callbacks above and onActivityResult.
     */
    public static void doStart() {
        ad.doStart();
    }

    public static void doRestart() {
        ad.doRestart();
    }

    public static void doResume() {
        ad.doResume();
    }

    public static void doPause() {
        ad.doPause();
    }

    public static void doStop() {
        ad.doStop();
    }

    public static void doDestroy() {
        ad.doDestroy();
    }

    public static void doNewIntent(Intent intent) {
        ad.doNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        pay.onActivityResult(requestCode, resultCode, data);
    }

    // ---- splash hand-over ----

    /**
     * Answers once the remote config has arrived, or after the given seconds, whichever is first.
     */
    public static void showWelcomePage(Activity activity, int seconds, CommonCallBack callBack) {
        // One answer object is made per call. Its answered flag is read and set under the class
        // lock, so whichever runs first, the config post or the timeout, wins and the other
        // returns.
        Runnable answer = new Runnable() {
            private boolean answered;

            @Override
            public void run() {
                JSONObject config;
                synchronized (JNIHelper.class) {
                    if (answered) return;
                    answered = true;
                    // Removing itself stops a later onConfigLoaded from posting this answer again.
                    configWaiters.remove(this);
                    // The callback receives the live config object itself, not a snapshot.
                    config = localConfig;
                }
                // Called outside the lock, so the callback is free to call back into JNIHelper.
                callBack.OnSuccess(config);
            }
        };
        synchronized (JNIHelper.class) {
            // The check and the registration share the lock with onConfigLoaded, so a config
            // arriving in between cannot be missed. Either the config is already loaded and the
            // answer is posted now, or the answer is registered before the waiters are copied.
            if (!configLoaded) {
                configWaiters.add(answer);
                // The multiplication is done as a long so a large value cannot overflow int. For
                // example, 3 seconds posts the fallback after 3000 ms, and 0 answers on the next
                // handler turn with whatever config exists.
                HandlerHelper.postDelayed(answer, seconds * 1000L);
                return;
            }
        }
        // The config is already loaded, so the answer goes out on the next handler turn.
        HandlerHelper.post(answer);
    }

    /**
     * Starts the game activity named by the SDK settings and closes the splash.
     */
    public static void JumpToGameActivity(Activity activity) {
        // An empty or unknown class path only logs a warning.
        String path = getSdkConfig().main_activity_class_path;
        try {
            activity.startActivity(new Intent(activity, Class.forName(path)));
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "JumpToGameActivity: no game activity '" + path + "'");
        }
        // The splash activity finishes even when no game activity was started.
        activity.finish();
    }

    // ---- ads ----

    /**
     * payload is the banner request, the JSON the ad platform loads the banner from.
     */
    public static void showBanner(String payload) {
        // Load and show run together on the main thread, in that order, with the same payload.
        HandlerHelper.runOnMainThread(() -> {
            ad.loadBanner(payload);
            ad.showBanner(payload);
        });
    }

    public static void hideBanner(String payload) {
        HandlerHelper.runOnMainThread(() -> ad.hideBanner(payload));
    }

    public static void showInterstitial() {
        HandlerHelper.runOnMainThread(ad::showInterstitial);
    }

    public static void showVideo() {
        HandlerHelper.runOnMainThread(ad::showVideo);
    }

    /**
     * The flag is ignored, and the call behaves exactly as showVideo.
     */
    public static void showVideoV2(boolean z) {
        showVideo();
    }

    public static void showFullScreenVideo() {
        HandlerHelper.runOnMainThread(ad::showFullScreenVideo);
    }

    public static void gameExit() {
        HandlerHelper.runOnMainThread(ad::gameExit);
    }

    public static void showNativeMoreGame() {
        HandlerHelper.runOnMainThread(ad::showNativeMoreGame);
    }

    public static void showNativeIcon(String str) {
    }

    public static void hideNativeIcon() {
    }

    public static void showMutualGame() {
    }

    public static void showGameBoxBtn(String str) {
    }

    public static void hideGameBoxBtn() {
    }

    public static void showRemoveAdWiget(String str) {
    }

    public static void hideRemoveAdWiget() {
    }

    public static void showFloatIcon(int x, int y) {
        // The float view is added over the current activity, and the ad plug-in is told the
        // position on the main thread. The two posts are independent, so the second still runs
        // when there is no activity.
        runOnCurrentActivity(FloatUtils::addFloat);
        HandlerHelper.runOnMainThread(() -> ad.showFloatIcon(x, y));
    }

    public static void showFloatIcon(float x, float y) {
        // Fractions are truncated toward zero; for example, 12.9 gives 12 and -0.5 gives 0.
        showFloatIcon((int) x, (int) y);
    }

    public static void showFloatIcon(double x, double y) {
        showFloatIcon((int) x, (int) y);
    }

    public static void hideFloatIcon() {
        HandlerHelper.runOnMainThread(ad::hideFloatIcon);
    }

    public static void showSplash() {
        runOnCurrentActivity(activity -> {
            // Runs on the UI thread, and the null check stops a second call from stacking another
            // overlay.
            if (splashView != null) return;
            splashView = View.inflate(activity, R.layout.load_splash, null);
            activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    public static void hideSplash() {
        HandlerHelper.post(() -> {
            if (splashView != null && splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
            // Cleared even when the view was never attached, so the next showSplash can add a
            // fresh overlay.
            splashView = null;
        });
    }

    // ---- events ----

    public static void eventWithName(String eventName) {
        YwStatisticsEventManager.eventWithName(eventName);
    }

    public static void eventGameWithName(String eventName) {
        YwStatisticsEventManager.eventGameWithName(eventName);
    }

    public static void eventWithNameAndValue(String eventName, int value) {
        YwStatisticsEventManager.eventWithNameAndValue(eventName, value);
    }

    public static void eventWithNameAndValue(String eventName, String value) {
        YwStatisticsEventManager.eventWithNameAndValue(eventName, value);
    }

    public static void eventWithNameAndValue(String eventName, Map<String, Object> params) {
        // Sent both to the statistics library and to Firebase, while the int and string overloads
        // above go to statistics only.
        YwStatisticsEventManager.eventWithNameAndValue(eventName, params);
        fireBase.logEvent(eventName, params);
    }

    /**
     * The status is a LevelStatus name in any case ("start", "success", "fail", "skip"); other
     * text is dropped.
     */
    public static void eventGameLevel(int level, String status) {
        LevelStatus levelStatus = levelStatus(status);
        if (levelStatus != null) YwStatisticsEventManager.eventLevel(level, levelStatus);
    }

    public static void eventGameLevel(int level, String status, String extra) {
        LevelStatus levelStatus = levelStatus(status);
        if (levelStatus != null) YwStatisticsEventManager.eventLevel(level, levelStatus, extra);
    }

    private static LevelStatus levelStatus(String status) {
        try {
            // Locale.ROOT keeps the upper-casing independent of the device language, so "success"
            // becomes SUCCESS everywhere. An unknown name throws IllegalArgumentException and a
            // null status throws NullPointerException, and both are caught here.
            return LevelStatus.valueOf(status.toUpperCase(Locale.ROOT));
        } catch (RuntimeException e) {
            Log.w(TAG, "unknown level status " + status);
            return null;
        }
    }

    public static void umaTrackEvent(String eventName, String key, String value) {
        // Builds a map with a single entry from the key and value.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        YwStatisticsEventManager.eventWithNameAndValue(eventName, params);
        fireBase.trackEvent(eventName, params);
    }

    public static void doOnEventObject(String eventName, Map<String, String> eventData) {
        YwStatisticsEventManager.eventWithNameAndValue(eventName, eventData);
        fireBase.logEvent(eventName, eventData);
    }

    public static void eventAd(YouZhiAdType type, YouzhiAdStatus status) {
        // Maps by constant name, so each YouZhiAdType and YouzhiAdStatus name has to exist in
        // AdType and AdStatus and in EventInfo and ReportContext; otherwise valueOf throws
        // IllegalArgumentException.
        YwStatisticsEventManager.eventAd(AdType.valueOf(type.name()), AdStatus.valueOf(status.name()));
        fireBase.report(EventInfo.valueOf(type.name()), ReportContext.valueOf(status.name()));
    }

    public static void eventAdWithObj(YouZhiAdType type, YouzhiAdStatus status, AdEventParameter param) {
        // The same id, code, message and tag are copied into each library's own parameter type.
        YwStatisticsEventManager.eventAdWithObj(AdType.valueOf(type.name()), AdStatus.valueOf(status.name()),
                new com.yg.statistics.model.AdEventParameter(param.getAdId(), param.getCode(), param.getMsg(), param.getTag()));
        fireBase.reportWithParams(EventInfo.valueOf(type.name()), ReportContext.valueOf(status.name()),
                new EventParams(param.getAdId(), param.getCode(), param.getMsg(), param.getTag()));
    }

    // ---- payments ----

    public static void purchaseIntentReq(String payReq) {
        pay.purchaseIntentReq(payReq);
    }

    public static void queryAllProductDetail() {
        pay.queryAllProductDetail();
    }

    // ---- device, system and UI ----

    public static String getDeviceInfo() {
        return YwAnalyticsManager.getDeviceInfo().toString();
    }

    public static String getSystemInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("language", Tools.getLanguage());
            info.put("locale", Tools.getLocale());
            // The region needs a context, so before doApplication it is reported as empty.
            info.put("region", appContext == null ? "" : Tools.getRegion(appContext));
            info.put("miui", Tools.getMIUIVersionName());
            info.put("user_agent", Tools.getUserAgent());
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // A JSONException leaves the keys put so far, and their text is still returned.
            e.printStackTrace();
        }
        return info.toString();
    }

    public static boolean isNetworkAvailable() {
        // Returns false before doApplication, when no network is active, and when the active
        // network is not yet connected.
        if (appContext == null) return false;
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setNetworkMethod() {
        runOnCurrentActivity(activity -> activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
    }

    /**
     * Uses the given activity, not currentActivity, and changes the window on that activity's UI
     * thread.
     */
    public static void fullScreen(Activity activity) {
        activity.runOnUiThread(() -> activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN));
    }

    public static void hideNavbar(Activity activity) {
        // Hides the navigation bar in sticky immersive mode, where a swipe brings it back briefly.
        activity.runOnUiThread(() -> activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    public static void setOrientation(String orientation) {
        // Only "portrait", in any case, chooses sensor portrait; any other value, including null,
        // chooses sensor landscape.
        runOnCurrentActivity(activity -> activity.setRequestedOrientation("portrait".equalsIgnoreCase(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
    }

    public static void setActivityOrientation(String orientation) {
        setOrientation(orientation);
    }

    public static void showToast(String msg) {
        runOnCurrentActivity(activity -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    public static void vibrateShort() {
        vibrateToTime(30);
    }

    public static void vibrateLong() {
        vibrateToTime(400);
    }

    public static void vibrateToTime(int ms) {
        // Skipped before doApplication, because the vibration needs the application context.
        if (appContext != null) Tools.vibrations(appContext, ms);
    }

    public static void showGoogleReview() {
        runOnCurrentActivity(GooglePlayCore::launchGooglePlay);
    }

    public static void showPrivacyAgreement() {
        runOnCurrentActivity(activity -> activity.addContentView(new PrivacyPanel(activity, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        // The panel goes up on the activity's thread and the ad plug-in is told on the main
        // thread, as two separate posts.
        HandlerHelper.runOnMainThread(ad::showPrivacyAgreement);
    }

    /**
     * The rating prompt, once the ad platform's gate has passed; after a five-star rating it is
     * not shown again.
     */
    public static void showGoodReview(GoodViewCheckType type) {
        // A stored "true" under rate_five_star stops the prompt for good; any other value, or
        // none, lets it through.
        if ("true".equals(LocalTools.getLocalDataStr("rate_five_star"))) return;
        // The time is stored before the prompt is posted, so it is stored even when there is no
        // current activity.
        LocalTools.setLocalDataLong("lastShowGoodReview", System.currentTimeMillis());
        runOnCurrentActivity(activity -> {
            RatingDialogView view = new RatingDialogView(activity, null);
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.showWithAnimation();
        });
    }

    public static void jumpToBrowserLink(String url) {
        // A null or empty url does nothing.
        if (TextUtils.isEmpty(url)) return;
        runOnCurrentActivity(activity -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // Without an app to open the link, the failure is logged rather than thrown.
                Log.w(TAG, "no browser for " + url);
            }
        });
    }

    private interface ActivityTask {
        void run(Activity activity);
    }

    /**
     * Runs the task on the main thread over the current activity; without one it is dropped.
     */
    private static void runOnCurrentActivity(ActivityTask task) {
        // Read once into a local, so the posted task uses the same activity even if the field
        // changes before the task runs.
        Activity activity = currentActivity;
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no current activity");
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread(() -> task.run(activity));
    }
}
