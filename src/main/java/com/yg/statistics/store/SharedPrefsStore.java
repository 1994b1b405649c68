/*
 * Backs each DataStore get and put with one private SharedPreferences file named by
 * YwStatisticsConsts.INSTALL_PREFERENCE. Every put commits its own single-key edit.
 */
package com.yg.statistics.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.yg.statistics.config.YwStatisticsConsts;

/**
 * DataStore over the app's SharedPreferences file of the statistics SDK.
 */
public class SharedPrefsStore implements DataStore {
    private final SharedPreferences prefs;

    public SharedPrefsStore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and every instance opened with
        // the same context shares one cached preferences object.
        prefs = context.getSharedPreferences(YwStatisticsConsts.INSTALL_PREFERENCE, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after a put sees the new value, but a failed disk write is not reported to the caller.
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public String getString(String key, String defValue) {
        // The default comes back only when the key is absent. A key stored under another type
        // makes SharedPreferences throw ClassCastException.
        return prefs.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
