package helper;

import android.os.Bundle;

import com.yg.configs.AdEventParameter;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.jni.JNIHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import constants.StringKeys;
import strings.StringResources;

/**
 * JNIHelper under the name the TopOn adapter uses, with the banner size and the revenue reports of
 * the custom adapters' impressions, made as the ad platform makes its own.
 */
public class AdHelper {
    /** The size TopOn native ads are drawn at in a banner. */
    public static float bannerWidthDp = 320, bannerHeightDp = 50;

    public static void log(String msg) {
        JNIHelper.eventWithName(msg);
    }

    public static boolean hasConfig(String key) {
        return JNIHelper.isLocalConfigKey(key);
    }

    public static boolean getConfigBoolean(String key) {
        return JNIHelper.getLocalConfigBool(key);
    }

    public static JSONObject getConfigJson(String key) {
        return core.DebugLog.getConfigObject(key);
    }

    /**
     * The impression of a placement to the statistics, under its ad type; types without a
     * YouZhiAdType are not reported.
     */
    public static void reportAdImpressionRevenue(String networkName, String placementId, String adType,
            String networkPlacementId, double revenue, int adTypeKey, boolean cpmAdapter, int platform, double estRevenue) {
        for (YouZhiAdType type : YouZhiAdType.values()) {
            if (type.key == adTypeKey) {
                AdEventParameter param = new AdEventParameter(placementId);
                param.setTag(networkName);
                JNIHelper.eventAdWithObj(type, YouzhiAdStatus.SHOW_SUCCESS, param);
            }
        }
    }

    /** The revenue event, as the ad platform's own (trackRevenue). */
    public static void reportRevenueEvent(Map<String, Object> params) {
        JNIHelper.eventWithNameAndValue(StringResources.decode(StringKeys.EVENT_REVENUE), params);
    }

    /** The paid-impression event, with the fields of the ad platform's own (onRevenuePaid). */
    public static void reportPlatformRevenue(String platform, String networkName, String adType, String placementId,
            double revenue, String currency, int precision) {
        Bundle bundle = new Bundle();
        bundle.putString(StringResources.decode(StringKeys.PARAM_PLATFORM), platform);
        bundle.putString(StringResources.decode(StringKeys.PARAM_SOURCE), networkName);
        bundle.putString(StringResources.decode(StringKeys.PARAM_FORMAT), adType);
        bundle.putString(StringResources.decode(StringKeys.PARAM_UNIT), placementId);
        bundle.putDouble(StringResources.decode(StringKeys.PARAM_VALUE), revenue);
        bundle.putString(StringResources.decode(StringKeys.PARAM_CURRENCY), currency);
        Map<String, Object> params = new HashMap<>();
        params.put(StringResources.decode(StringKeys.PARAM_BUNDLE), bundle);
        JNIHelper.eventWithNameAndValue(StringResources.decode(StringKeys.EVENT_AD_IMPRESSION), params);
    }
}
