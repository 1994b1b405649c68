package com.yg.statistics.params;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.yg.statistics.params.base.ParamProvider;
import com.yg.statistics.utils.OaidRequester;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.Map;

/**
 * The platform's advertising ids: the Google Play ad id and, where a vendor SDK is present, the
 * OAID.
 */
public class PlatformParams extends ParamProvider {
    private String gaid;
    private String oaid;
    private boolean limitAdTracking;

    /**
     * Blocks on the lookups, so it is called off the main thread.
     */
    public static PlatformParams GetParamsForPlatform(Context context) throws Exception {
        PlatformParams params = new PlatformParams();
        params.gaid = GetGooglePlayAdId(context);
        OaidRequester oaidRequester = new OaidRequester(context);
        params.oaid = oaidRequester.getOaid();
        params.limitAdTracking = oaidRequester.getIsLimitAdTrackingEnabled();
        return params;
    }

    /**
     * The Google Play advertising id, also kept by YwStatisticsUtils; null when Play services
     * can't give one.
     */
    public static String GetGooglePlayAdId(Context context) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            if (!YwStatisticsUtils.isInvalidDeviceId(id)) {
                YwStatisticsUtils.setGaid(id);
            }
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> params) {
        params.put("gaid", gaid);
        params.put("oaid", oaid);
        params.put("limit_ad_tracking", limitAdTracking);
        return params;
    }
}
