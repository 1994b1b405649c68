package com.yg.statistics.model;

/**
 * Holds the advertising ID and the limit-ad-tracking flag, with no setters. The flag is a boxed
 * Boolean, so it can be null and callers must check it before unboxing.
 */
public class AdvertiserInfo {
    private String advertisingId;
    private Boolean limitAdTracking;

    /**
     * Constructs a new AdvertiserInfo object.
     *
     * @param advertisingId Advertising ID value.
     * @param limitAdTracking Whether user has limited ad tracking on their device.
     */
    public AdvertiserInfo(String advertisingId, Boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    /**
     * Get the Advertising ID stored within the advertiser info.
     *
     * @return The Advertising ID in string format.
     */
    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Retrieves the limit ad tracking flag set by the user.
     *
     * @return True if limit ad tracking is enabled.
     */
    public Boolean getLimitAdTracking() {
        return limitAdTracking;
    }
}
