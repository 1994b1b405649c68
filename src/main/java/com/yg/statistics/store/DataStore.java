package com.yg.statistics.store;

/**
 * Key-value store of the statistics SDK: ids, server switches and timestamps.
 */
public interface DataStore {
    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    String getString(String key, String defValue);

    void putString(String key, String value);
}
