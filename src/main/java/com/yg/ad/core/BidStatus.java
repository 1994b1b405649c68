package com.yg.ad.core;

/**
 * Outcome passed to callBackBidResult; AdPool only ever sends LOSS.
 */
public enum BidStatus{

    LOSS,   // 竞价失败
    WIN    // 竞价成功
}
