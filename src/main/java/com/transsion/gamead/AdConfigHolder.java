package com.transsion.gamead;

/**
 * Holds the process's one ad manager; the other names are the same object.
 */
public final class AdConfigHolder {
    public static final GameAdManager manager = new GameAdManager();
    public static final GameAdManager INSTANCE = manager, adManager = manager, config = manager, instance = manager;
}
