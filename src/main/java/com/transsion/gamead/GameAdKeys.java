package com.transsion.gamead;

/**
 * The process's ad manager, as {@link AdConfigHolder} holds it.
 */
public final class GameAdKeys {
    public static final GameAdManager INSTANCE = AdConfigHolder.manager;
}
