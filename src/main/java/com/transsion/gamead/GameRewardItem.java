/*
 * Describes a reward's amount and type, with one shared default instance.
 */
package com.transsion.gamead;

/**
 * 激励视频广告的奖励项信息。
 */
public interface GameRewardItem {
    GameRewardItem DEFAULT_REWARD = new DefaultRewardItem();

    int getAmount();

    String getType();
}
