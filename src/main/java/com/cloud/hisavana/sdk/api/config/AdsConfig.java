/*
 * Holds per-request fill settings (material type and ad count) and decides whether a cached ad may
 * still be shown, with integer code tables for fill type and native download type.
 */
package com.cloud.hisavana.sdk.api.config;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.SdkLogger;

/**
 * description: 广告配置
 */
public final class AdsConfig {

    public int fillType;

    public int adCount;

    public AdsConfig(int fillType, int adCount) {
        this.fillType = fillType;
        this.adCount = adCount;
    }

    public static boolean isAdValid(AdsDTO adsDTO) {
        if (null == adsDTO) {
            return false;
        }
        //离线广告及来源为4的广告不处理过期
        if (adsDTO.isOfflineAd() || adsDTO.getSource() == 4) {
            return true;
        }
        // The ad stays valid while the time since fill is within cacheTime minutes; e.g. cacheTime
        // 30 gives 1,800,000 ms, so an ad filled 20 minutes ago passes and one filled 31 minutes
        // ago fails.
        boolean isValid = System.currentTimeMillis() - adsDTO.getFill_ts() <= adsDTO.getCacheTime() * 60 * 1000;
        SdkLogger.getInstance().d("ssp", "isAdValid-" + isValid + " -now-" + System.currentTimeMillis() + "-load-" + adsDTO.getFill_ts()
                + "-cachetime-" + adsDTO.getCacheTime() * 60 * 1000);
        return isValid;
    }

    /**
     * ALL：图标和图片都拉
     * ICON : 只拉取图标素材
     * IMAGE: 只拉取图片素材
     */
    public interface FillType {

        int IMAGE = 0;
        int ALL = 1;
        int ICON = 2;
    }


    /**
     * 原生广告在多类型广告中的具体类型
     */
    public interface DownloadType {

        int SINGLE = 0;
        int UNIFIED = 1;
        int ADCHOICE = 2;
        int MEDIA = 3;


    }
}
