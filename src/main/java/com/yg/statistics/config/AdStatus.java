/*
 * Ad lifecycle states, each with an integer key; the keys jump from 7 to 10 for the ad-ID request
 * group.
 */
package com.yg.statistics.config;

public enum AdStatus {
    REQUEST(0),
    REQUEST_SUCCESS(1),
    REQUEST_FAIL(2),
    SHOW_SUCCESS(3),
    SHOW_FAIL(4),
    CLICK(5),
    REWARD_SUCCESS(6),
    REWARD_FAIL(7),
    AD_ID_REQUEST(10),
    AD_ID_REQUEST_SUCCESS(11),
    AD_ID_REQUEST_FAIL(12);
    public int key;
    AdStatus(int key){
        this.key = key;
    }
}
