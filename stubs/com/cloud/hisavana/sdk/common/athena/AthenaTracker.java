// Stand-in for the Hisavana SDK: its event tracking; there is no tracking server here, so events are logged.
package com.cloud.hisavana.sdk.common.athena;

import com.cloud.hisavana.sdk.SdkLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;
import java.util.Map;

public class AthenaTracker {
    private static void log(String event) {
        SdkLogger.getInstance().d("athena", event);
    }

    public static void trackDefaultAdFillingResult(List<AdsDTO> ads, String triggerId, String codeSeatId, long duration) {
        log("default_ad_fill " + codeSeatId + " " + (ads == null ? 0 : ads.size()) + " ads in " + duration + " ms");
    }

    public static void trackAdFillingResult(List<AdsDTO> ads, String triggerId, int netState, String failUrlMethod, int errorCode,
                                            long duration, String codeSeatId, boolean offlineEnable, String defaultStatus, int offlineCacheCount) {
        log("ad_fill " + codeSeatId + " " + (ads == null ? 0 : ads.size()) + " ads, error " + errorCode + ", in " + duration + " ms");
    }

    public static void trackMediaCallRequest(boolean offlineEnable, int codeSeatType, String triggerId, String codeSeatId, int adCount,
                                             int netState, String gameName, String gameScene, Map<String, Object> extInfo, int code) {
        log("media_call_request " + codeSeatId + " code " + code);
    }

    public static void trackSspCloseAd(AdsDTO ad) {
        trackSspCloseAd(ad, null);
    }

    public static void trackSspCloseAd(AdsDTO ad, Integer closeType) {
        log("close_ad " + (ad == null ? null : ad.getAdCreativeId()) + " type " + closeType);
    }

    public static void trackRewarded(AdsDTO ad) {
        log("rewarded " + (ad == null ? null : ad.getAdCreativeId()));
    }
}
