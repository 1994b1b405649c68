package dg;

import com.yg.jni.JNIHelper;

import org.json.JSONObject;

/**
 * JNIHelper under the name the Firebase module and the custom MAX adapters use.
 */
public class DebugLog {
    /**
     * A debug build; the shipped app is not one.
     */
    public static boolean DEBUG = false;

    public static void log(String msg) {
        JNIHelper.eventWithName(msg);
    }

    public static boolean contains(String key) {
        return JNIHelper.isLocalConfigKey(key);
    }

    public static boolean has(String key) {
        return JNIHelper.isLocalConfigKey(key);
    }

    public static int getInt(String key) {
        return JNIHelper.getLocalConfigInt(key);
    }

    public static String getString(String key) {
        return JNIHelper.getLocalConfigStr(key);
    }

    public static boolean getBoolean(String key) {
        return JNIHelper.getLocalConfigBool(key);
    }

    /**
     * Null when the key is absent or its value is not an object.
     */
    public static JSONObject getJson(String key) {
        return core.DebugLog.getConfigObject(key);
    }
}
