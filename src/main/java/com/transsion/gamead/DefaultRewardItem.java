/*
 * Reward item that reports the amount and type of the Google Mobile Ads RewardItem.DEFAULT_REWARD
 * constant.
 */
package com.transsion.gamead;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class DefaultRewardItem implements GameRewardItem {

    @Override
    public final int getAmount() {
        return RewardItem.DEFAULT_REWARD.getAmount();
    }

    @Override
    public final String getType() {
        return RewardItem.DEFAULT_REWARD.getType();
    }
}
