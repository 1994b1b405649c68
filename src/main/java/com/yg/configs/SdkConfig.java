/*
 * Parses the embedded SDK settings JSON into five strings. Each string is read with optString
 * under its ConfigKeys name, passed through StringHelper.getConfigKey. Malformed JSON is printed
 * and leaves every field at its empty default, and the object is still returned.
 */
package com.yg.configs;

import com.yg.common.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK settings embedded in ConfigObject.sdk_config_str. A field whose key is absent reads "".
 */
public class SdkConfig {
    public String engineType = "";
    public String channel = "";
    public String yw_app_id = "";
    public String adName = "";
    public String main_activity_class_path = "";

    public static SdkConfig parse(String json) {
        SdkConfig config = new SdkConfig();
        try {
            JSONObject obj = new JSONObject(json);
            // optString gives "" for an absent key and the text of any other value; for example, a
            // number 12 reads as "12".
            config.engineType = obj.optString(StringHelper.getConfigKey(ConfigKeys.engineType));
            config.channel = obj.optString(StringHelper.getConfigKey(ConfigKeys.channel));
            config.yw_app_id = obj.optString(StringHelper.getConfigKey(ConfigKeys.yw_app_id));
            config.adName = obj.optString(StringHelper.getConfigKey(ConfigKeys.adName));
            config.main_activity_class_path = obj.optString(StringHelper.getConfigKey(ConfigKeys.main_activity_class_path));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
