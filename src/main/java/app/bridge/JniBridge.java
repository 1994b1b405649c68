/*
 * Static pass-through layer that lets callers reach JNIHelper by calling plain static methods on
 * one class, with no instance or shared state. Nearly every method forwards its arguments to a
 * JNIHelper method of the same or a close name and returns that method's result unchanged.
 * Overloads taking double cast to int before forwarding. The JSON event method first unpacks a
 * JSON object string into a map. Because nothing is stored here, the order of calls, such as init
 * before ads or lifecycle callbacks, is set entirely by the caller.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.yg.jni.JNIHelper;
import com.yg.sdk.IAdListeners;
import com.yg.sdk.IPayListeners;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members, so code that looks it up by name, such as the string from getClassName, still finds it.
 */
@Keep
public class JniBridge {
    /**
     * Returns the fully qualified name, here app.bridge.JniBridge, so callers can locate the class
     * without hard-coding the package.
     */
    public static String getClassName() {
        return JniBridge.class.getCanonicalName();
    }

    /**
     * Goes to the helper's setActivityOrientation, which is separate from the setOrientation
     * forwarding further down.
     */
    public static void forwardToHelper(String data) {
        JNIHelper.setActivityOrientation(data);
    }

    /**
     * This and the following lifecycle methods keep no state of their own, so each helper call
     * runs exactly when the host invokes it.
     */
    public static void doApplication(Context context) {
        JNIHelper.doApplication(context);
    }

    public static void doDestroy() {
        JNIHelper.doDestroy();
    }

    public static void doNewIntent(Intent intent) {
        JNIHelper.doNewIntent(intent);
    }

    public static void doPause() {
        JNIHelper.doPause();
    }

    public static void doRestart() {
        JNIHelper.doRestart();
    }

    public static void doResume() {
        JNIHelper.doResume();
    }

    public static void doStart() {
        JNIHelper.doStart();
    }

    public static void doStop() {
        JNIHelper.doStop();
    }

    public static void eventLevel(int level, String status) {
        JNIHelper.eventGameLevel(level, status);
    }

    /**
     * The cast truncates toward zero, so 3.9 becomes level 3 and -2.7 becomes -2. NaN becomes 0,
     * and values outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    public static void eventLevel(double level, String status) {
        JNIHelper.eventGameLevel((int) level, status);
    }

    public static void eventLevel(int level, String status, String extra) {
        JNIHelper.eventGameLevel(level, status, extra);
    }

    public static void eventWithName(String eventName) {
        JNIHelper.eventGameWithName(eventName);
    }

    public static void eventWithNameAndIntValue(String eventName, int value) {
        JNIHelper.eventWithNameAndValue(eventName, value);
    }

    /**
     * Copies only top-level keys; nested objects and arrays go in as the values JSONObject.get
     * returns. If json is null or not a JSON object, or the helper call throws, the exception is
     * printed and no event is sent.
     */
    public static void eventWithNameAndJsonValue(String eventName, String json) {
        try {
            JSONObject jSONObject = new JSONObject(json);
            // Uses a raw map so values of mixed types (String, Integer, Boolean, JSONObject,
            // JSONArray) can sit together. HashMap does not keep the key order of the JSON text.
            HashMap hashMap = new HashMap();
            Iterator<String> it = jSONObject.keys();
            while (it.hasNext()) {
                String next = it.next();
                hashMap.put(next, jSONObject.get(next));
            }
            JNIHelper.eventWithNameAndValue(eventName, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same truncation as eventLevel(double): 7.99 is sent as 7, and 1e12 is sent as
     * Integer.MAX_VALUE.
     */
    public static void eventWithNameAndIntValue(String eventName, double value) {
        JNIHelper.eventWithNameAndValue(eventName, (int) value);
    }

    public static void eventWithNameAndStringValue(String eventName, String value) {
        JNIHelper.eventWithNameAndValue(eventName, value);
    }

    public static void fullScreen(Activity activity) {
        JNIHelper.fullScreen(activity);
    }

    public static void gameExit() {
        JNIHelper.gameExit();
    }

    public static String getDeviceInfo() {
        return JNIHelper.getDeviceInfo();
    }

    public static String getLocalConfig() {
        return JNIHelper.getLocalConfig();
    }

    public static String getSystemInfo() {
        return JNIHelper.getSystemInfo();
    }

    /**
     * The numeric argument is not used. The helper is always called with an empty payload, whereas
     * the String overload forwards the caller's payload.
     */
    public static void hideBanner(double d) {
        JNIHelper.hideBanner("");
    }

    public static void hideBanner(String payload) {
        JNIHelper.hideBanner(payload);
    }

    public static void hideFloatIcon() {
        JNIHelper.hideFloatIcon();
    }

    public static void hideGameBoxBtn() {
        JNIHelper.hideGameBoxBtn();
    }

    public static void hideNativeIcon() {
        JNIHelper.hideNativeIcon();
    }

    public static void hideNavbar(Activity activity) {
        JNIHelper.hideNavbar(activity);
    }

    public static void hideRemoveAdWiget() {
        JNIHelper.hideRemoveAdWiget();
    }

    public static void hideSplash() {
        JNIHelper.hideSplash();
    }

    /**
     * The listeners go straight to the helper and no reference to them is kept here, so any
     * callbacks come from the helper's side.
     */
    public static void init(Context context, IAdListeners iAdListeners, IPayListeners iPayListeners) {
        JNIHelper.init(context, iAdListeners, iPayListeners);
    }

    // The flag is ignored; only the debug-log config key is queried.
    public static void isLog(Boolean bool) {
        JNIHelper.isLocalConfigKey("yz_debug_log");
    }

    public static boolean isNetworkAvailable() {
        return JNIHelper.isNetworkAvailable();
    }

    /**
     * Calls the helper's showGoogleReview, even though this method's name differs.
     */
    public static void jumpToHp() {
        JNIHelper.showGoogleReview();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        JNIHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static void purchaseIntentReq(String payReq) {
        JNIHelper.purchaseIntentReq(payReq);
    }

    public static void queryAllProductDetail() {
        JNIHelper.queryAllProductDetail();
    }

    public static void setLocalConfig(String json) {
        JNIHelper.setLocalConfig(json);
    }

    public static void setNetworkMethod() {
        JNIHelper.setNetworkMethod();
    }

    public static void setOrientation(String orientation) {
        JNIHelper.setOrientation(orientation);
    }

    public static void showBanner(String payload) {
        JNIHelper.showBanner(payload);
    }

    /**
     * This and the int and float overloads below pass the coordinates without converting them in
     * this class. Which helper overload is called follows the argument's declared type.
     */
    public static void showFloatIcon(double x, double y) {
        JNIHelper.showFloatIcon(x, y);
    }

    public static void showFloatIcon(int x, int y) {
        JNIHelper.showFloatIcon(x, y);
    }

    public static void showFloatIcon(float x, float y) {
        JNIHelper.showFloatIcon(x, y);
    }

    public static void showFullScreenVideo() {
        JNIHelper.showFullScreenVideo();
    }

    public static void showGameBoxBtn(String str) {
        JNIHelper.showGameBoxBtn(str);
    }

    public static void showInterstitial() {
        JNIHelper.showInterstitial();
    }

    public static void showRealNameAuthPanel(String panel) {
    }

    public static void showMutualGame() {
        JNIHelper.showMutualGame();
    }

    public static void showPrivacyAgreement() {
        JNIHelper.showPrivacyAgreement();
    }

    public static void showVideo() {
        JNIHelper.showVideo();
    }

    /**
     * The string is not passed on, so this behaves like the no-argument showVideo.
     */
    public static void showVideo(String str) {
        JNIHelper.showVideo();
    }

    public static void showRemoveAdWiget(String str) {
        JNIHelper.showRemoveAdWiget(str);
    }

    public static void showSplash() {
        JNIHelper.showSplash();
    }

    public static void showToast(String msg) {
        JNIHelper.showToast(msg);
    }

    public static void showVideoV2(boolean z) {
        JNIHelper.showVideoV2(z);
    }

    public static void umaTrackEvent(String eventName, String key, String value) {
        JNIHelper.umaTrackEvent(eventName, key, value);
    }

    public static void vibrateLong() {
        JNIHelper.vibrateLong();
    }

    public static void vibrateShort() {
        JNIHelper.vibrateShort();
    }

    /**
     * The duration goes through unchecked. Zero or negative values are left to the helper.
     */
    public static void vibrateToTime(int ms) {
        JNIHelper.vibrateToTime(ms);
    }

    public static void realNameAuthResult(String str) {
    }

    public static void showNativeIcon(String str) {
        JNIHelper.showNativeIcon(str);
    }

    public static void showNativeMoreGame() {
        JNIHelper.showNativeMoreGame();
    }
}
