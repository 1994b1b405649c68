/*
 * Resolves the device OAID once, at construction. It prefers a value already cached by
 * YwStatisticsUtils, then tries the MSA SDK, then the Huawei identifier client, probing each SDK
 * by class name. The result is written back through YwStatisticsUtils.setOaid, and the getters
 * only read fields set here.
 */
package com.yg.statistics.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yg.statistics.Reflection;

public class OaidRequester {
    private static String TAG = "OaidRequester";

    Boolean hasHuaweiOaid = false;
    Boolean hasMsaOaid = false;
    private String oaid;
    private boolean isLimitAdTrackingEnabled;

    public OaidRequester(Context context) throws Exception {
        // getOaid falls back to the persisted store, so an id saved on an earlier run skips every
        // SDK call; this needs YwStatisticsUtils.init to have created the store.
        if (!YwStatisticsUtils.isNullOrEmpty(YwStatisticsUtils.getOaid())) {
            this.oaid = YwStatisticsUtils.oaid;
            return;
        }
        if (context == null){
            return;
        }
        hasHuaweiOaid = Reflection.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient") != null;
        hasMsaOaid = Reflection.forName("com.bun.miitmdid.core.MdidSdkHelper") != null;

        if (hasMsaOaid) {
            MsaOaid msaOaid = new MsaOaid(context);
            // Blocks the constructing thread for up to 3000 ms while waiting for the MSA callback.
            this.oaid = msaOaid.getOaid(3000);
        }

        // Huawei is tried only when MSA was absent or gave null or an empty id.
        if (hasHuaweiOaid && TextUtils.isEmpty(oaid)) {
            Object adInfo = HuaweiOaid.getOaidWithRetry(context, 3);
            if (adInfo != null) {
                this.oaid = HuaweiOaid.getId(adInfo);
                // The limit-ad-tracking flag is set only on this path and stays false otherwise.
                this.isLimitAdTrackingEnabled = HuaweiOaid.isLimitAdTrackingEnabled(adInfo);
            }
        }

        // setOaid ignores null or empty ids, so a failed lookup does not overwrite a stored one.
        YwStatisticsUtils.setOaid(this.oaid);
    }

    public boolean getIsLimitAdTrackingEnabled() {
        return isLimitAdTrackingEnabled;
    }

    public String getOaid() {
        return oaid;
    }

}
