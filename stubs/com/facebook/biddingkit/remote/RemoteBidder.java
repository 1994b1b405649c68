// Stand-in for the Facebook Bidding Kit: a remote bidder that answers with several bids.
package com.facebook.biddingkit.remote;

public interface RemoteBidder {
    String getBidderName();

    RemoteAuctionResult requestBids(String auctionId);
}
