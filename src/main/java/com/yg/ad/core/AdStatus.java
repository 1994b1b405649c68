/*
 * Ad lifecycle and bidding states, each pairing a numeric key (0 to 8 in declaration order) with a
 * short description.
 */
package com.yg.ad.core;

// ad 状态
public enum AdStatus {
    startLoad(0, "开始加载"),
    LoadedSuccess(1, "加载成功"),
    LoadedFail(2, "加载失败"),
    Clicked(3, "触发点击"),
    Impression(4, "展示成功"),
    DisplayFailed(5,"展示失败"),
    Rewarded(6,"获得奖励成功"),
    BidWin(7,"比价胜利"),
    BidLoss(8,"比价失败")
    ;

    public int key;
    public String desc;

    private AdStatus(int key, String desc) {
        this.key = key;
        this.desc = desc;
    }
}
