/*
 * Defines twelve startup and config-fetch event ids as string constants, plus a static table that
 * maps each id to an int array filled in by initEventKey. The map keys "0" to "11" are the same
 * strings as the constants, so a constant such as use_backup_config can be passed straight to
 * allKeys.get. The table is shared static state and starts empty, so initEventKey has to run
 * before any lookup; until then get returns null for every id.
 */
package com.yg.configs;

import java.util.HashMap;
import java.util.Map;

public class AdEventConfig {

    /**
     * Values are the string forms of 0 to 11, one per event, and must stay in step with the keys
     * put in initEventKey.
     */
    public static String android_luanch = "0";
    public static String luanch_init_view_erro = "1";
    public static String luanch_initLuanchData_erro = "2";
    public static String luanch_initGoogleAdConsentAndAllSdk_erro = "3";
    public static String android_splash_page_start = "4";
    public static String android_splash_page_end = "5";
    public static String application_init_max = "6";
    public static String application_app_luanch = "7";
    public static String use_backup_config = "8";
    public static String yw_config_get_fail = "9";
    public static String yw_init_config_get_fail = "10";
    public static String yw_init_config_get_success = "11";

    /**
     * Mutable and shared by every caller; it holds no entries until initEventKey runs.
     */
    public static Map<String, int[]> allKeys = new HashMap<>();

    public static class key{

    }


    // Encoded event names, keyed by event id
    public static void initEventKey() {
        allKeys.put("0", new int[]{83, 116, 117, 65, 110, 100, 114, 111, 105, 100, 95, 21551, 21160, 28216, 25103, 112, 117, 105});
        allKeys.put("1", new int[]{87, 104, 102, 65, 112, 112, 108, 111, 118, 105, 110, 65, 100, 45, 105, 110, 105, 116, 45, 105, 110, 105, 116, 65, 108, 108, 65, 100, 86, 105, 101, 119, 45, 20135, 29983, 24322, 24120, 102, 112, 121});
        allKeys.put("2", new int[]{103, 121, 72, 65, 112, 112, 108, 111, 118, 105, 110, 65, 100, 45, 105, 110, 105, 116, 45, 105, 110, 105, 116, 76, 117, 97, 110, 99, 104, 68, 97, 116, 97, 45, 20135, 29983, 24322, 24120, 116, 113, 68});
        allKeys.put("3", new int[]{72, 101, 107, 65, 112, 112, 108, 111, 118, 105, 110, 65, 100, 45, 105, 110, 105, 116, 45, 105, 110, 105, 116, 71, 111, 111, 103, 108, 101, 65, 100, 67, 111, 110, 115, 101, 110, 116, 65, 110, 100, 65, 108, 108, 83, 100, 107, 45, 20135, 29983, 24322, 24120, 70, 103, 101});
        allKeys.put("4", new int[]{80, 121, 103, 65, 110, 100, 114, 111, 105, 100, 95, 38378, 23631, 39029, 45, 24320, 22987, 75, 78, 69});
        allKeys.put("5", new int[]{79, 75, 67, 65, 110, 100, 114, 111, 105, 100, 95, 38378, 23631, 39029, 45, 32467, 26463, 111, 104, 70});
        allKeys.put("6", new int[]{84, 121, 66, 65, 112, 112, 108, 105, 99, 97, 116, 105, 111, 110, 45, 77, 97, 120, 21021, 22987, 21270, 101, 83, 99});
        allKeys.put("7", new int[]{82, 106, 79, 65, 110, 100, 114, 111, 105, 100, 95, 65, 112, 112, 108, 105, 99, 97, 116, 105, 111, 110, 95, 65, 112, 112, 45, 25171, 24320, 78, 102, 105});
        allKeys.put("8", new int[]{109, 82, 79, 20351, 29992, 25171, 24213, 37197, 32622, 116, 102, 85});
        allKeys.put("9", new int[]{98, 110, 119, 20248, 29609, 37197, 32622, 33719, 21462, 22833, 36133, 77, 69, 117});
        allKeys.put("10", new int[]{77, 87, 80, 24191, 21578, 21021, 22987, 21270, 45, 20248, 29609, 37197, 32622, 33719, 21462, 45, 22833, 36133, 82, 122, 77});
        allKeys.put("11", new int[]{71, 97, 74, 24191, 21578, 21021, 22987, 21270, 45, 20248, 29609, 37197, 32622, 33719, 21462, 45, 25104, 21151, 69, 121, 78});
    }

}
