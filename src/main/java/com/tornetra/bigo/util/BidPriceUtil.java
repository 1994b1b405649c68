/*
 * Reads a bid's price, falling back to 0 when the bid is null or reading the price throws.
 */
package com.tornetra.bigo.util;

import sg.bigo.ads.api.AdBid;

public class BidPriceUtil {
    public static double getBidPrice(AdBid adBid){
        if(adBid == null){
            return 0;
        }
        double price;
        try {
            price =  adBid.getPrice();
        }catch (Exception e){
            price = 0;
        }
        return price;
    }
}
