// Stand-in for Amazon Publisher Services (APS): a bid, for one slot, at a price point.
package com.amazon.device.ads;

public class DTBAdResponse {
    final String slotUuid, pricePoint;

    DTBAdResponse(String slotUuid, String pricePoint) {
        this.slotUuid = slotUuid;
        this.pricePoint = pricePoint;
    }
}
