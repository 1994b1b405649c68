package com.transsion.gamead;

/**
 * Holds the process's network state.
 */
public final class NetworkStateHolder {
    public static final NetWorkStateManager INSTANCE = NetWorkStateHolder.instance;
}
