// Stand-in for the Hisavana common utils: the SDK's shared preferences.
package com.cloud.sdk.commonutil.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.sdk.commonutil.util.HSCoreUtil;

public class AdxPreferencesHelper {
    private static final AdxPreferencesHelper INSTANCE = new AdxPreferencesHelper();

    public static AdxPreferencesHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return HSCoreUtil.getContext().getSharedPreferences("adx_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
