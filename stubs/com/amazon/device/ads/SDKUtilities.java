// Stand-in for Amazon Publisher Services (APS): what a bid carries.
package com.amazon.device.ads;

public class SDKUtilities {
    public static String getPricePoint(DTBAdResponse response) {
        return response.pricePoint;
    }

    /** The bid as the interstitial fetches it: its slot and price point. */
    public static String getBidInfo(DTBAdResponse response) {
        return response.slotUuid + ":" + response.pricePoint;
    }
}
