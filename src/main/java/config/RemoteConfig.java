package config;

import com.yg.jni.JNIHelper;

/**
 * JNIHelper's local config under the name AdapterUtils uses.
 */
public class RemoteConfig {
    public static boolean hasKey(String key) {
        return JNIHelper.isLocalConfigKey(key);
    }

    public static int getInt(String key) {
        return JNIHelper.getLocalConfigInt(key);
    }
}
