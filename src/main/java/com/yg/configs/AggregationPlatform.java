/*
 * Lists ad aggregation platforms, each with a numeric key and a name; keys skip 3 and do not
 * follow declaration order, so read key, not ordinal().
 */
package com.yg.configs;

public enum AggregationPlatform {

    ADMOB(1, "Admob"),
    MAX(2, "Max"),
    XM(0, "Columbus"),
    TOPON(4, "Topon"),
    PANGLE(5, "Pangle"),
    TRADPLUS(6, "TradPlus"),
    HeyTap(7, "HeyTap"),

    ;

    public int key;
    public String networkName;

    AggregationPlatform(int key, String networkName) {
        this.key = key;
        this.networkName = networkName;
    }
}
