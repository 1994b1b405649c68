// Stand-in for TopOn (AnyThink): how a client-side-bidding adapter hands TopOn its bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad);
}
