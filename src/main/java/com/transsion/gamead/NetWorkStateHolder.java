package com.transsion.gamead;

/**
 * Holds the process's network state.
 */
public final class NetWorkStateHolder {
    public static final NetWorkStateManager instance = new NetWorkStateManager();
}
