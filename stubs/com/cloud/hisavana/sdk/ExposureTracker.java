// Stand-in for the Hisavana SDK: reports an ad's exposure; there is no tracking server here, so it is logged.
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public class ExposureTracker {
    public static final ExposureTracker INSTANCE = new ExposureTracker();

    public void track(AdsDTO ad) {
        SdkLogger.getInstance().d("ssp", "exposure " + ad.getAdCreativeId());
    }
}
