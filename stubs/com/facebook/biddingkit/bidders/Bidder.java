// Stand-in for the Facebook Bidding Kit: a bidder in an auction.
package com.facebook.biddingkit.bidders;

public interface Bidder {
    String getBidderName();
}
