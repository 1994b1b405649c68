/*
 * Forwards splash reporting, config lookup and the welcome-page flow to JNIHelper, mapping this
 * package's enums and callback onto the SDK's own types.
 */
package sdk;

import android.app.Activity;

import com.yg.common.CommonCallBack;
import com.yg.configs.AdEventParameter;
import com.yg.configs.SdkConfig;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.jni.JNIHelper;

import org.json.JSONObject;

import report.EventInfo;
import report.EventParams;
import report.ReportContext;
import util.JsonCallback;

/**
 * JNIHelper under the name the splash and app-open classes use.
 */
public class DebugLog {
    public static void trackEvent(String event) {
        JNIHelper.eventWithName(event);
    }

    public static void reportAdEvent(EventInfo info, ReportContext context, EventParams params) {
        // Mapping goes by constant name, so each EventInfo and ReportContext constant needs an SDK
        // constant of the same name; otherwise valueOf throws IllegalArgumentException.
        JNIHelper.eventAdWithObj(YouZhiAdType.valueOf(info.name()), YouzhiAdStatus.valueOf(context.name()), params);
    }

    public static SdkConfig getSdkConfig() {
        return JNIHelper.getSdkConfig();
    }

    public static void initSdkConfig(Activity activity) {
        JNIHelper.getSdkConfig();
    }

    public static void requestConfig(Activity activity, int seconds, JsonCallback callback) {
        // Shows the welcome page for the given seconds and passes the JSON from success and
        // failure alike to one callback, so the callback can't tell which of the two ran.
        JNIHelper.showWelcomePage(activity, seconds, new CommonCallBack() {
            @Override
            public void OnSuccess(JSONObject resdata) {
                callback.onResult(resdata);
            }

            @Override
            public void OnFail(JSONObject resdata) {
                callback.onResult(resdata);
            }
        });
    }

    public static void finishSplash(Activity activity) {
        // Leaves the splash by jumping to the game activity.
        JNIHelper.JumpToGameActivity(activity);
    }
}
