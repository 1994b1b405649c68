// Stand-in for the Hisavana SDK: whether a cached ad has run out.
package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public class CacheAdExpiredUtil {
    public static boolean isCacheAdEnd(AdsDTO ad) {
        return !AdsConfig.isAdValid(ad);
    }
}
