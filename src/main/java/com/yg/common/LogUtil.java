/*
 * Static logging switches with a tag resolved through StringHelper when the class loads.
 * initLogView stores the show_log_view flag, and _isLog is a public flag that defaults to false.
 */
package com.yg.common;

import com.yg.configs.ConfigKeys;

public class LogUtil {
    private final static String TAG = StringHelper.getConfigKey(ConfigKeys.YouzhiAdvertiseSDK);
    public static Boolean _isLog = false;
    private static boolean show_log_view = false;

    public static void initLog(Boolean isLog) {
    }


    public static void initLogView(boolean show_log) {
        LogUtil.show_log_view = show_log;
    }

    public static void info(String format, Object... args) {
    }

    public static void erro(String format, Object... args) {
    }

    public static void debug(String format, Object... args) {
    }

}
