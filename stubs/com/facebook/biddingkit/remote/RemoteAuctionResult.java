// Stand-in for the Facebook Bidding Kit: a remote bidder's bids and how long they took.
package com.facebook.biddingkit.remote;

import com.facebook.biddingkit.gen.Bid;

import java.util.List;

public class RemoteAuctionResult {
    private final List<Bid> bids;
    private final long latency;

    public RemoteAuctionResult(List<Bid> bids, long latency) {
        this.bids = bids;
        this.latency = latency;
    }

    public List<Bid> getBids() {
        return bids;
    }

    public long getLatency() {
        return latency;
    }
}
