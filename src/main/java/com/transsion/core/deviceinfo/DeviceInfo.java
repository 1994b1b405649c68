package com.transsion.core.deviceinfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.transsion.core.CoreUtil;

/**
 * Device ids. The advertising id is read off the main thread, once, and kept.
 */
public final class DeviceInfo {

    private static volatile String gaid;

    public static String getGAIdInThread() {
        if (gaid == null) {
            try {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(CoreUtil.getContext()).getId();
            } catch (Exception e) {
                return "";
            }
        }
        return gaid;
    }
}
