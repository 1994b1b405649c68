/*
 * Starts a reward analytics bundle with its target and an ad unit id, either passed in or read
 * from AdUnitIds at construction.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public final class RewardEventParams extends AdEventBuilder {

    public RewardEventParams(String adUnitId) {
        bundle.putString("target", "reward");
        bundle.putString("value", adUnitId);
    }

    public RewardEventParams() {
        bundle.putString("target", "reward");
        String adUnitId = AdUnitIds.getRewardAdUnitId();
        bundle.putString("value", adUnitId);
    }
}
