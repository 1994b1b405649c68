package com.transsion.gamead.proguard;

import android.util.Log;

/**
 * The SDK's log. Errors, warnings and info are written while enabled; debug and process logs only in
 * debug mode; print always.
 */
public final class AdLogger {

    public static boolean enabled = true;
    public static boolean isDebug;
    /** Also prints the full config request, with the device's advertising id. */
    public static boolean secretLogEnabled;

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void notice(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled && isDebug) Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }
}
