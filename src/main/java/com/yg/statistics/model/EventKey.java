/*
 * Builds dotted identifier strings from event parts; CustomEventInfo uses them to set eventId.
 * Each overload joins its parts with "." in argument order, so ("coins", 5) gives "coins.5" and
 * level 3 gives "3." followed by the status key.
 */
package com.yg.statistics.model;

import com.yg.statistics.config.AdStatus;
import com.yg.statistics.config.AdType;
import com.yg.statistics.config.LevelStatus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* api日志名称策略*/

public class EventKey {

    public static String getEventKey(String name){
        return name;
    }

    public static String getEventKey(String name, String value){
        return name + "." + value;
    }

    public static String getEventKey(String name, int value){
        return name + "." + Integer.toString(value);
    }

    /**
     * Uses the map's own toString, so the order and format of entries depend on the map
     * implementation passed in.
     */
    public static String getEventKey(String name, Map value){
        return name + "." + value.toString();
    }

    public static String getEventKey(AdType adType, AdStatus status){
        return adType.key + "." + status.key;
    }

    public static String getEventKey(AdType adType, AdStatus status, AdEventParameter value){
        // AdEventParameter.toString lists all four fields, including nulls, so the key changes
        // whenever any field does.
        return adType.key + "." + status.key + "." + value.toString();
    }

    public static String getEventKey(int level, LevelStatus status){
        return level + "." + status.key;
    }

    public static String getEventKey(int level, LevelStatus status, long duration){
        return level + "." + status.key+ "." + duration;
    }

    public static String getEventKey(String adFormat, String networkName, int expectedECPM, double actualECPM){
        return adFormat + "." + networkName +"."+ Integer.toString(expectedECPM)+"."+Double.toString(actualECPM);
    }

    public static String getEventKey(String categoryName, String networkName, int expectedECPM, double actualECPM, String adUnitId, String adNetworkSDKVersion){
        return categoryName + "." + networkName +"."+ Integer.toString(expectedECPM)+"."+Double.toString(actualECPM);
    }
    public static String getEventKey(String network, JSONObject e, String adFormat) {
        try {
            if (network.equals("mopub")) {
                // For "mopub" the key ends with the JSON "id" value. A missing id throws
                // JSONException, and the catch falls back to the adFormat form.
                return "ad_revenue" + "." + network + "." + e.get("id").toString();
            } else {
                return "ad_revenue" + "." + network + "." + adFormat;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return "ad_revenue" + "." + network + "." + adFormat;
        }
    }
}
