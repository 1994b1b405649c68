/*
 * Ad states with numeric keys: 0 to 7 for request, show, click and reward, and 10 to 12 for the ad
 * id request, leaving 8 and 9 unused, so key matches ordinal() only up to REWARD_FAIL.
 */
package com.yg.configs;

public enum YouzhiAdStatus {
    REQUEST(0),
    REQUEST_SUCCESS(1),
    REQUEST_FAIL(2),
    SHOW_SUCCESS(3),
    SHOW_FAIL(4),
    CLICK(5),
    REWARD_SUCCESS(6),
    REWARD_FAIL(7),
    // 请求adid
    AD_ID_REQUEST(10),
    AD_ID_REQUEST_SUCCESS(11),
    AD_ID_REQUEST_FAIL(12),

    ;


    public int key;

    YouzhiAdStatus(int i) {
        this.key = i;
    }
}
