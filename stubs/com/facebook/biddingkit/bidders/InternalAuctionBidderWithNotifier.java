// Stand-in for the Facebook Bidding Kit: a bidder the auction asks for one bid.
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.Bid;

public interface InternalAuctionBidderWithNotifier extends Bidder {
    Bid requestBid(String auctionId);
}
