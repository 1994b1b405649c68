package com.transsion.gamead;

/**
 * Receives the events of one rewarded show, with the reward.
 */
public interface GameAdRewardShowListener extends GameAdShowListener {
    void onUserEarnedReward(GameRewardItem item);
}
