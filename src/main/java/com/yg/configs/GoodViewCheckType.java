/*
 * Keys run 3, 2, 1, the reverse of declaration order, so each key differs from its ordinal().
 */
package com.yg.configs;

/**
 * GoodView show adaptation type
 */

public enum GoodViewCheckType {
    startLevel(3),
    interstitialAdShowFail(2),
    interstitialAdTotalShow(1),
    ;
    public int key;

    GoodViewCheckType(int i) {
        this.key = i;
    }


}
