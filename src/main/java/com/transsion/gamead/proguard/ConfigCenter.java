package com.transsion.gamead.proguard;

/**
 * Holds the float balls that wait for the config.
 */
public final class ConfigCenter {
    public static final ConfigLock instance = new ConfigLock();
}
