/*
 * Holds process-wide static ad settings with built-in defaults, which initAdConfig can replace
 * from RemoteConfig. adHasExpired compares a cached ad's age in whole seconds with the validity
 * window for its type, and getFloorEcpmByAdType returns a fixed eCPM floor for each type. Since
 * the fields are public and static, any change to them affects every caller.
 */
package com.applovin.mediation;

import constants.AdType;

import config.RemoteConfig;

public class AdapterUtils {
    public static Long XM_AD_VALID_TIME = 60000L;
    public static long ADAPTER_LOAD_TIMEOUT_SEC = 10;
    public static long BANNER_LOAD_TIMEOUT_SEC = 5;//5s bannerTimeout
    public static int BANNER_AD_VALID_TIME_SECONDS = 30;//30seconds
    public static int INTERSTITIAL_AD_VALID_TIME_SECONDS = 60;//1min;
    public static int REWARDVIDEO_AD_VALID_TIME_SECONDS = 90;//1min30s
    public static double lastBannerAdEcpm = 0;
    public static double lastRewardVideoAdEcpm = 0;
    public static double lastInterstitialAdEcpm = 0;
    public static double ADAPTER_DEFAULT_ECPM = 999999d;
    public static int MaxBidFailCount = 0;

    public static Long TOPON_AD_VALID_TIME = 0L;

    public static boolean adHasExpired(AdType adType, long cacheTimestamp) {
        // Integer division truncates the age. For a REWARD_VIDEO ad, 90,999 ms gives 90 s, and 90
        // > 90 is false, so it is still valid; 91,000 ms gives 91 s and it has expired.
        long diffmillis = System.currentTimeMillis() - cacheTimestamp;
        long diffSeconds = diffmillis / 1000;
        int validTime = 0;
        // Types with no case here, such as NATIVE, keep validTime 0 and count as expired once a
        // full second has passed.
        switch (adType) {
            case INTERSTITIAL:
                validTime = INTERSTITIAL_AD_VALID_TIME_SECONDS;
                break;
            case BANNER:
                validTime = BANNER_AD_VALID_TIME_SECONDS;
                break;
            case REWARD_VIDEO:
                validTime = REWARDVIDEO_AD_VALID_TIME_SECONDS;
                break;

        }

        if (diffSeconds > validTime) {
            return true;
        }
        return false;
    }

    public static double getFloorEcpmByAdType(AdType adType) {
        double floorEcpm = 0D;
        switch (adType) {
            case BANNER:
                floorEcpm = 0.01D;
                break;
            case INTERSTITIAL:
                floorEcpm = 0.1D;
                break;
            // REWARD_VIDEO and NATIVE share the 0.2 floor; any other type gets 0.
            case REWARD_VIDEO:
            case NATIVE:
                floorEcpm = 0.2D;
                break;
        }
        return floorEcpm;
    }

    public static void initAdConfig() {
        try {

            // Each key overrides its field only when present, so missing keys keep their defaults;
            // the int values widen into the long timeout fields.
            if (RemoteConfig.hasKey("adapter_load_timeout"))
                ADAPTER_LOAD_TIMEOUT_SEC = RemoteConfig.getInt("adapter_load_timeout");
            if (RemoteConfig.hasKey("adapter_banner_load_timeout"))
                BANNER_LOAD_TIMEOUT_SEC = RemoteConfig.getInt("adapter_banner_load_timeout");
            if (RemoteConfig.hasKey("banner_ad_valid_time"))
                BANNER_AD_VALID_TIME_SECONDS = RemoteConfig.getInt("banner_ad_valid_time");
            if (RemoteConfig.hasKey("inter_ad_valid_time"))
                INTERSTITIAL_AD_VALID_TIME_SECONDS = RemoteConfig.getInt("inter_ad_valid_time");
            if (RemoteConfig.hasKey("video_ad_valid_time"))
                REWARDVIDEO_AD_VALID_TIME_SECONDS = RemoteConfig.getInt("video_ad_valid_time");
            if (RemoteConfig.hasKey("custom_network_bid"))
                MaxBidFailCount = RemoteConfig.getInt("custom_network_bid");

        } catch (Exception e) {
            // An exception stops the remaining reads, but the keys already applied stay in effect.
            e.printStackTrace();
        }
    }


}
