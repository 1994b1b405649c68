/*
 * Holds the SDK's feature switches and the server's configuration, kept in a DataStore.
 * initServerConfig parses the server reply and passes it to initLocationData. That method decrypts
 * the user part and merges it through saveUserConfig, and copies each recognised system flag into
 * the store. The public getters read those flags back, and fall back to the default fields when a
 * key was never written. getSystemConfig and getUserConfig rebuild JSON objects from stored
 * strings and cache them in fields.
 */
package com.yg.statistics.config;

import com.yg.statistics.store.DataStore;
import com.yg.statistics.utils.EncryptUtil;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server config management class
 *
 */

public class SDKConfig {
    /**
     * Every flag is read from and written to this store instead of a field, so each getter sees
     * the latest write.
     */
    private DataStore dataStore;
    private String TAG = SDKConfig.class.getSimpleName();
    /**
     * Fallbacks used only while the store has no entry for the matching key; ad events start off,
     * and the other event types start on.
     */
    private boolean default_is_ad_event = false;
    private boolean default_is_level_event = true;
    private boolean default_is_custom_event = true;
    private boolean default_is_custom_system_event = true;
    private boolean default_is_heart_beat = true;
    private int default_session_continue_secends = 30;
    private int default_ad_even_time = 3000;
    private boolean default_debug_log = false;

    public SDKConfig(DataStore data) {
        this.dataStore = data;
    }

    public boolean IsEventCustom() {
        return dataStore.getBoolean(SDKConfigKeys.YzIsCustomEventConfigKey, default_is_custom_event);
    }
    public boolean IsEventLevel() {
        return dataStore.getBoolean(SDKConfigKeys.YzIsLevelEventConfigKey, default_is_level_event);
    }

    public boolean IsSystemEventCustom() {
        return dataStore.getBoolean(SDKConfigKeys.YzIsCustomSystemEventConfigKey, default_is_custom_system_event);
    }

    public boolean IsEventAd() {
        return dataStore.getBoolean(SDKConfigKeys.YzIsAdEventConfigKey, default_is_ad_event);
    }

    public boolean IsEventHeartBeat() {
        return dataStore.getBoolean(SDKConfigKeys.YzIsHeartBeatEventConfigKey, default_is_heart_beat);
    }

    public boolean IsDebugLog() {
        return dataStore.getBoolean(SDKConfigKeys.YzLogDebugConfigKey, default_debug_log);
    }

    public int EventAdTime() {
        return dataStore.getInt(SDKConfigKeys.YzAdEvenTime, default_ad_even_time);
    }

    public long getSessionContinueSeconds() {
        return dataStore.getLong(SDKConfigKeys.YzSessionContinueSecondsConfigKey, default_session_continue_secends);
    }

    /**
     * configJson is the last parsed server reply; the other two are lazy caches that, once set,
     * are returned without rereading the store.
     */
    private JSONObject configJson = null;
    private JSONObject systempConfigJson = null;
    private JSONObject userConfigJson = null;

    /**
     * Applies a parsed server reply. Only keys present in it are written, so a flag the server
     * leaves out keeps its stored value.
     */
    private void initLocationData(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            if (json.has(SDKConfigKeys.YzUserConfigKey)) {
                // Reads the configJson field, which initServerConfig sets to the same object it
                // passes as json; the user part arrives as an encrypted string.
                String configJson = this.configJson.getString(SDKConfigKeys.YzUserConfigKey);
                configJson = EncryptUtil.aesDecrypt(configJson);
                saveUserConfig(configJson);
            }
            if (json.has(SDKConfigKeys.YzSystempConfigKey)) {
                // Here configJson means the field again, because the decrypted local string only
                // exists inside the previous if block.
                JSONObject sysConfig = configJson.getJSONObject(SDKConfigKeys.YzSystempConfigKey);
                // Flags are copied one at a time; if a value has the wrong type, the getter
                // throws, flags already copied stay written, and the sys_data text below is
                // skipped.
                if (sysConfig.has(SDKConfigKeys.YzIsAdEventConfigKey))
                    dataStore.putBoolean(SDKConfigKeys.YzIsAdEventConfigKey, sysConfig.getBoolean(SDKConfigKeys.YzIsAdEventConfigKey));
                if (sysConfig.has(SDKConfigKeys.YzIsCustomEventConfigKey))
                    dataStore.putBoolean(SDKConfigKeys.YzIsCustomEventConfigKey, sysConfig.getBoolean(SDKConfigKeys.YzIsCustomEventConfigKey));
                if (sysConfig.has(SDKConfigKeys.YzIsCustomSystemEventConfigKey))
                    dataStore.putBoolean(SDKConfigKeys.YzIsCustomSystemEventConfigKey, sysConfig.getBoolean(SDKConfigKeys.YzIsCustomSystemEventConfigKey));
                if (sysConfig.has(SDKConfigKeys.YzIsHeartBeatEventConfigKey))
                    dataStore.putBoolean(SDKConfigKeys.YzIsHeartBeatEventConfigKey, sysConfig.getBoolean(SDKConfigKeys.YzIsHeartBeatEventConfigKey));
                if (sysConfig.has(SDKConfigKeys.YzSessionContinueSecondsConfigKey))
                    dataStore.putLong(SDKConfigKeys.YzSessionContinueSecondsConfigKey, sysConfig.getLong(SDKConfigKeys.YzSessionContinueSecondsConfigKey));
                if (sysConfig.has(SDKConfigKeys.YzLogDebugConfigKey))
                    dataStore.putBoolean(SDKConfigKeys.YzLogDebugConfigKey, sysConfig.getBoolean(SDKConfigKeys.YzLogDebugConfigKey));
                if (sysConfig.has(SDKConfigKeys.YzIsLevelEventConfigKey))
                    dataStore.putBoolean(SDKConfigKeys.YzIsLevelEventConfigKey, sysConfig.getBoolean(SDKConfigKeys.YzIsLevelEventConfigKey));
                if (sysConfig.has(SDKConfigKeys.YzAdEvenTime))
                    dataStore.putInt(SDKConfigKeys.YzAdEvenTime, sysConfig.getInt(SDKConfigKeys.YzAdEvenTime));

                // The whole object is also kept as text so getSystemConfig can rebuild it; a
                // systempConfigJson already cached is not replaced here.
                dataStore.putString(SDKConfigKeys.YzSystempConfigKey, sysConfig.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the cache if set, or else parses the stored sys_data string. Empty or unparsable
     * text yields null and leaves the cache unset, so the next call tries again.
     */
    public JSONObject getSystemConfig() {
        if (systempConfigJson != null) {
            return systempConfigJson;
        }
        try {
            String data = dataStore.getString(SDKConfigKeys.YzSystempConfigKey, "");
            if (!YwStatisticsUtils.isNullOrEmpty(data)) {
                systempConfigJson = new JSONObject(data);
                return systempConfigJson;
            }

        } catch (JSONException e) {
            return null;
        }

        return null;
    }

    public JSONObject getUserConfig() {
        if (userConfigJson != null) {
            return userConfigJson;
        }

        try {
            String data = dataStore.getString(SDKConfigKeys.YzUserConfigKey, "");
            if (!YwStatisticsUtils.isNullOrEmpty(data)) {
                userConfigJson = new JSONObject(data);
                return userConfigJson;
            }

        } catch (JSONException e) {
            return null;
        }

        return null;
    }

    /**
     * A reply that is not valid JSON is dropped silently, leaving configJson and every stored flag
     * unchanged.
     */
    public void initServerConfig(String serverInfo) {
        try {

            configJson = new JSONObject(serverInfo);
            initLocationData(configJson);
        } catch (JSONException e) {
        }
    }

    /**
     * Merges a user-config JSON string into userConfigJson and writes the result back as app_data;
     * the callback value is also stored on its own.
     */
    public void saveUserConfig(String serverInfo) {
        try {
            JSONObject sJson = new JSONObject(serverInfo);
            // The merge runs only against the in-memory cache; if getUserConfig has not loaded it,
            // the incoming object replaces whatever app_data was stored.
            if (userConfigJson != null) {
                Iterator<String> ds = sJson.keys();
                while (ds.hasNext()) {
                    String key = ds.next();
                    // Keys with empty values are skipped so they cannot blank an entry: cached
                    // {"a":"1"} plus incoming {"a":"","b":"2"} gives {"a":"1","b":"2"}.
                    if (!YwStatisticsUtils.isNullOrEmpty(sJson.getString(key))){
                        userConfigJson.put(key, sJson.get(key));
                        if (YwStatisticsConsts.CALL_BACK_DATA_KEY.equals(key)){
                            dataStore.putString(YwStatisticsConsts.CALL_BACK_DATA_KEY, sJson.get(key).toString());
                        }
                    }

                }
            } else {
                userConfigJson = sJson;
                if (sJson.has(YwStatisticsConsts.CALL_BACK_DATA_KEY))
                    dataStore.putString(YwStatisticsConsts.CALL_BACK_DATA_KEY, sJson.get(YwStatisticsConsts.CALL_BACK_DATA_KEY).toString());
            }
            // If parsing or a lookup throws, app_data is not rewritten, though entries already
            // merged stay in the cache.
            dataStore.putString(SDKConfigKeys.YzUserConfigKey, userConfigJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
