/*
 * Keeps the SDK's int, string and boolean settings in one private preferences file. init has to
 * run before any getter or setter, because each of them reads the static preferences field, and
 * that field stays null until init sets it.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings store, one private preferences file.
 */
public final class EncryptSP {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // Only the first call opens the file. Later calls keep the first preferences object, even
        // when they pass another context.
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("game_ad_sdk", Context.MODE_PRIVATE);
        }
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        // apply writes in the background and returns nothing, so the caller never learns of a
        // failed write.
        sp.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
