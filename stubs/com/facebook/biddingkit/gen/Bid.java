// Stand-in for the Facebook Bidding Kit: one bid.
package com.facebook.biddingkit.gen;

public interface Bid {
    double getPrice();

    String getBidderName();
}
