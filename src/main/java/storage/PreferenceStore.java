/*
 * Reads and writes int and long values stored locally under a string key, passing each call
 * straight through to LocalTools.
 */
package storage;

import com.yg.Local.LocalTools;

/**
 * LocalTools under the name the ad platform uses.
 */
public class PreferenceStore {
    public static int getInt(String key) {
        return LocalTools.getLocalDataInt(key);
    }

    public static void putInt(String key, int value) {
        LocalTools.setLocalDataInt(key, value);
    }

    public static long getLong(String key) {
        return LocalTools.getLocalDataLong(key);
    }

    public static void putLong(String key, long value) {
        LocalTools.setLocalDataLong(key, value);
    }
}
