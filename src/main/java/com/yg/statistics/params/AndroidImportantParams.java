/*
 * Adds the device ids and session id held in YwStatisticsUtils' shared static state to a request
 * params map. The Android id is looked up here on first need, and the other ids come from
 * YwStatisticsUtils' getters.
 */
package com.yg.statistics.params;

import android.content.Context;
import android.provider.Settings;

import com.yg.statistics.params.base.ParamProvider;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.Map;

/**
 * The device ids known so far: Android id, GAID, OAID and IMEI, and the session id.
 */
public class AndroidImportantParams extends ParamProvider {
    private final Context context;

    public AndroidImportantParams(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> params) {
        // The Android id is cached in a static field shared by every caller, so the system lookup
        // runs only while that field is null or empty.
        if (YwStatisticsUtils.isNullOrEmpty(YwStatisticsUtils.androidId)) {
            YwStatisticsUtils.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        params.put("android_id", YwStatisticsUtils.androidId);
        params.put("gaid", YwStatisticsUtils.getGaid());
        params.put("oaid", YwStatisticsUtils.getOaid());
        params.put("imei", YwStatisticsUtils.getImei());
        // The session id is read straight from the static field, so the map gets whatever value it
        // holds at the time of the call.
        params.put("session_id", YwStatisticsUtils.sessionId);
        return params;
    }
}
