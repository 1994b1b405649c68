/*
 * Passes logging and local-config reads straight through to JNIHelper, and gets the advertising id
 * through PlatformParams.
 */
package eg;

import android.content.Context;

import com.yg.jni.JNIHelper;
import com.yg.statistics.params.PlatformParams;

/**
 * JNIHelper under the name the Xiaomi bidding client uses.
 */
public class SdkUtil {
    public static void log(String msg) {
        JNIHelper.eventWithName(msg);
    }

    public static boolean hasConfig(String key) {
        return JNIHelper.isLocalConfigKey(key);
    }

    public static double getConfigDouble(String key) {
        return JNIHelper.getLocalConfigDouble(key);
    }

    public static String getConfigString(String key) {
        return JNIHelper.getLocalConfigStr(key);
    }

    public static String getGaid(Context context) {
        // The Play services lookup blocks. Any exception, including the one Play services throws
        // when called on the main thread, gives null. As a side effect, a valid id is also stored
        // in YwStatisticsUtils.
        return PlatformParams.GetGooglePlayAdId(context);
    }
}
