/*
 * Process-wide log filtering built from a minimum level, a global on flag and two per-key enable
 * maps. The two-argument shouldLog passes only when all three conditions hold. The enable methods
 * only ever store true, and clearAdapterLog empties just the adapter map.
 */
package com.yg.common;

import java.util.HashMap;
import java.util.Map;

public class LogUtils {
    private static final String TAG = "YouwanAd";
    /**
     * VERBOSE has the lowest ordinal, so by default every level passes the level check.
     */
    private static LogLevel currentLogLevel = LogLevel.VERBOSE;
    /**
     * Defaults to false, so the two-argument shouldLog fails for every key until isLog(true) is
     * called.
     */
    private static boolean isLog;
    /**
     * These are plain HashMaps and are mutated with no locking.
     */
    public static final Map<String, Boolean> adLogEnabledMap = new HashMap<>();

    public static final Map<String, Boolean> adapterLogEnabledMap = new HashMap<>();

    public static void setLogLevel(LogLevel logLevel){
        currentLogLevel = logLevel;
    }

    public static void isLog(boolean isLog){
        LogUtils.isLog = isLog;
    }

    public static void enableAdLog(String adKey){
        adLogEnabledMap.put(adKey,true);
    }

    public static void enableAdapterLog(String adKey){
        adapterLogEnabledMap.put(adKey,true);
    }


    public static void clearAdapterLog(){
        adapterLogEnabledMap.clear();
    }

    private static boolean shouldLog(LogLevel level, String adKey, String adapterKey) {
        return true;
    }

    private static boolean shouldLog(LogLevel level, String adKey) {
        // A level passes if its ordinal is at least the current one; for example, with WARN set,
        // DEBUG (1) is below WARN (3) and fails.
        boolean levelMatches = (level.ordinal() >= currentLogLevel.ordinal());

        Boolean adLogEnable = adLogEnabledMap.get(adKey);
        // A key never passed to enableAdLog counts as disabled.
        if (adLogEnable == null) {
            adLogEnable = false;
        }
        return levelMatches && adLogEnable && isLog;
    }

    public static void i(String tag, String adKey, String message) {
        shouldLog(LogLevel.INFO, adKey);
    }

    public static void d(String tag, String adKey, String message) {
        shouldLog(LogLevel.DEBUG, adKey);
    }

    public static void e(String tag, String adKey, String message) {
        shouldLog(LogLevel.ERROR, adKey);
    }

    public static void v(String tag, String adKey, String message) {
        shouldLog(LogLevel.VERBOSE, adKey);
    }

    public static void w(String tag, String adKey, String message) {
        shouldLog(LogLevel.WARN, adKey);
    }

    public static void i(String tag, String adKey, String adapterKey, String message) {
        shouldLog(LogLevel.INFO, adKey, adapterKey);
    }

    public static void d(String tag, String adKey, String adapterKey, String message) {
        shouldLog(LogLevel.DEBUG, adKey, adapterKey);
    }

    public static void e(String tag, String adKey, String adapterKey, String message) {
        shouldLog(LogLevel.ERROR, adKey, adapterKey);
    }

    public static void v(String tag, String adKey, String adapterKey, String message) {
        shouldLog(LogLevel.VERBOSE, adKey, adapterKey);
    }

    public static void w(String tag, String adKey, String adapterKey, String message) {
        shouldLog(LogLevel.WARN, adKey, adapterKey);
    }

}
