package com.transsion.gamead;

/**
 * Kinds of network; UNKNOWN is no usable network.
 */
public enum NetworkType {
    NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN
}
