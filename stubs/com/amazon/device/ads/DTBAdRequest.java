// Stand-in for Amazon Publisher Services (APS): a bid request for the given sizes; it fills once APS
// is started and a slot is named.
package com.amazon.device.ads;

public class DTBAdRequest {
    private DTBAdSize[] sizes = {};

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        String slot = sizes.length > 0 ? sizes[0].slotUuid : null;
        boolean fills = !AdRegistration.failRequests && AdRegistration.appKey != null && slot != null && !slot.isEmpty();
        String price = AdRegistration.pricePoint;
        AdRegistration.post("bid " + slot + (fills ? " " + price : " no fill"), () -> {
            if (fills) callback.onSuccess(new DTBAdResponse(slot, price));
            else callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no fill for " + slot));
        });
    }
}
