/*
 * Gives the Xiaomi adapter static entry points that forward unchanged to AdHelper's logging,
 * local-config lookups and revenue reports, and holds three process-wide ready flags for its
 * interstitial, rewarded and native ads.
 */
package helper;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdHelper under the name the Xiaomi adapter uses, with the ready flags of its ads.
 */
public class AdSdkHelper {
    /**
     * Each flag starts false; XmAdProxy sets it true when the matching Columbus ad finishes
     * loading, before the eCPM floor is checked, and false again at that ad's impression.
     */
    public static final AtomicBoolean rewardAdReady = new AtomicBoolean();
    public static final AtomicBoolean nativeAdReady = new AtomicBoolean();
    public static final AtomicBoolean interstitialAdReady = new AtomicBoolean();

    public static void log(String msg) {
        AdHelper.log(msg);
    }

    public static boolean hasKey(String key) {
        return AdHelper.hasConfig(key);
    }

    public static boolean getBoolean(String key) {
        return AdHelper.getConfigBoolean(key);
    }

    public static JSONObject getJsonObject(String key) {
        return AdHelper.getConfigJson(key);
    }

    /**
     * Arguments pass through in the same order; AdHelper reports the impression only when
     * adTypeKey matches a YouZhiAdType key.
     */
    public static void trackAdRevenue(String networkName, String placementId, String adType, String networkPlacementId,
            double revenue, int adTypeKey, boolean cpmAdapter, int platform, double estRevenue) {
        AdHelper.reportAdImpressionRevenue(networkName, placementId, adType, networkPlacementId, revenue, adTypeKey, cpmAdapter, platform, estRevenue);
    }

    public static void trackRevenueEvent(Map<String, Object> params) {
        AdHelper.reportRevenueEvent(params);
    }

    public static void trackPlatformRevenue(String platform, String networkName, String adType, String placementId,
            double revenue, String currency, int precision) {
        AdHelper.reportPlatformRevenue(platform, networkName, adType, placementId, revenue, currency, precision);
    }
}
