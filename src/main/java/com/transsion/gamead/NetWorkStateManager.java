package com.transsion.gamead;

/**
 * Whether the device is online, kept current from init on; interstitial loads take the online path
 * while it is.
 */
public final class NetWorkStateManager {

    public volatile boolean enabled = true;
}
