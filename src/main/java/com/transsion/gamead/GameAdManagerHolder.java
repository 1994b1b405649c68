package com.transsion.gamead;

/**
 * The process's ad manager, as {@link AdConfigHolder} holds it.
 */
public final class GameAdManagerHolder {
    public static final GameAdManager instance = AdConfigHolder.manager;
}
