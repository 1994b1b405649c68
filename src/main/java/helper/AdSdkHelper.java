package helper;

import android.os.Bundle;

import com.yg.jni.JNIHelper;
import com.yg.statistics.model.EventKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import constants.StringKeys;
import strings.StringResources;

/**
 * JNIHelper under the name the Xiaomi adapter uses, with the adapters' ready flags and their
 * revenue reports (the same events the ad platform sends for its own impressions).
 */
public class AdSdkHelper {
    public static final AtomicBoolean rewardAdReady = new AtomicBoolean();
    public static final AtomicBoolean nativeAdReady = new AtomicBoolean();
    public static final AtomicBoolean interstitialAdReady = new AtomicBoolean();

    public static void log(String msg) {
        JNIHelper.eventWithName(msg);
    }

    public static boolean hasKey(String key) {
        return JNIHelper.isLocalConfigKey(key);
    }

    public static boolean getBoolean(String key) {
        return JNIHelper.getLocalConfigBool(key);
    }

    public static JSONObject getJsonObject(String key) throws JSONException {
        return JNIHelper.getLocalConfigJSONObject(key);
    }

    /**
     * One paid impression as the statistics' "ad_revenue.network.format" event.
     */
    public static void trackAdRevenue(String network, String placementId, String format, String networkPlacementId,
                                      double revenue, int adType, boolean banner, int platform, double estRevenue) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_unit_id", placementId);
        params.put("ad_source_id", networkPlacementId);
        params.put("ad_type", adType);
        params.put("jh", platform);
        params.put("revenue", revenue);
        if (estRevenue > 0) params.put("est_revenue", estRevenue);
        JNIHelper.eventWithNameAndValue(EventKey.getEventKey(network, null, format), params);
    }

    /**
     * The revenue event (as ApplovinAd.trackRevenue sends it), with the map's entries.
     */
    public static void trackRevenueEvent(Map<String, Object> values) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() instanceof Double) bundle.putDouble(e.getKey(), (Double) e.getValue());
            else bundle.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        sendBundle(StringKeys.EVENT_REVENUE, bundle);
    }

    /**
     * The impression event (as ApplovinAd.onRevenuePaid sends it).
     */
    public static void trackPlatformRevenue(String platform, String network, String format, String placementId,
                                            double revenue, String currency, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString(StringResources.decode(StringKeys.PARAM_PLATFORM), platform);
        bundle.putString(StringResources.decode(StringKeys.PARAM_SOURCE), network);
        bundle.putString(StringResources.decode(StringKeys.PARAM_FORMAT), format);
        bundle.putString(StringResources.decode(StringKeys.PARAM_UNIT), placementId);
        bundle.putDouble(StringResources.decode(StringKeys.PARAM_VALUE), revenue);
        bundle.putString(StringResources.decode(StringKeys.PARAM_CURRENCY), currency);
        sendBundle(StringKeys.EVENT_AD_IMPRESSION, bundle);
    }

    private static void sendBundle(String event, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringResources.decode(StringKeys.PARAM_BUNDLE), bundle);
        JNIHelper.eventWithNameAndValue(StringResources.decode(event), params);
    }
}
