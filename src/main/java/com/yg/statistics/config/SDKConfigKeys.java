/*
 * Names shared by the server's sys_data and app_data JSON and the DataStore keys that SDKConfig
 * writes. The fields are public static but not final, so any code can reassign them.
 */
package com.yg.statistics.config;

public class SDKConfigKeys {
    public static String YzUserConfigKey = "app_data";
    public static String YzSystempConfigKey = "sys_data";
    public static String YzIsAdEventConfigKey = "is_ad_event";
    public static String YzIsCustomEventConfigKey = "is_custom_event";
    public static String YzIsCustomSystemEventConfigKey = "is_sys_event";
    public static String YzIsHeartBeatEventConfigKey = "is_duration_event";
    public static String YzSessionContinueSecondsConfigKey = "session_continue_seconds";
    public static String YzLogDebugConfigKey = "debug_log";
    public static String YzIsLevelEventConfigKey = "is_level_event";
    public static String YzAdEvenTime = "ad_event_time";
}
