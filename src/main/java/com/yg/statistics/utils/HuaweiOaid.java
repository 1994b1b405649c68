package com.yg.statistics.utils;

import android.content.Context;

import com.yg.statistics.Reflection;

/**
 * The OAID from Huawei's HMS ads identifier SDK, reached by reflection.
 */
public class HuaweiOaid {
    private static final String CLIENT = "com.huawei.hms.ads.identifier.AdvertisingIdClient";

    /**
     * The SDK's id info, asking up to maxTries times; null when it gives none.
     */
    public static Object getOaidWithRetry(Context context, int maxTries) throws Exception {
        for (int i = 0; i < maxTries; i++) {
            Object info = Reflection.runStaticMethod(CLIENT, "getAdvertisingIdInfo", new Class[]{Context.class}, context);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    public static String getId(Object info) throws Exception {
        return (String) Reflection.runInstanceMethod(info, "getId", new Class[0]);
    }

    public static boolean isLimitAdTrackingEnabled(Object info) throws Exception {
        return Boolean.TRUE.equals(Reflection.runInstanceMethod(info, "isLimitAdTrackingEnabled", new Class[0]));
    }
}
