/*
 * Turns a Bigo NativeAd into the shared AdNativeInfo model, copying text fields and bid price and
 * wrapping the ad in a NativeAdWrapper whose overrides ask the Bigo ad about expiry and icon and
 * tear it down on destroy. It returns null when either the ad or its BigoNative owner is missing.
 */
package com.tornetra.bigo.util;

import android.os.Bundle;

import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.bigo.executer.BigoNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.api.NativeAd;

public class NativeAdInfoFactory {

    public static TAdNativeInfo buildAdNativeInfo(NativeAd ad, int adType, int ttl,BigoNative bigoNative) {
        if(ad == null || bigoNative == null){
            return null;
        }
        AdNativeInfo adInfo = new AdNativeInfo();
        adInfo.setTriggerId(bigoNative.getTriggerId());
        // A fresh UUID per build; it is also copied into the create id below.
        adInfo.setAdId(DeviceUtil.getUUID());
        adInfo.setEcpmPrice(BidPriceUtil.getBidPrice(ad.getBid()));
        adInfo.setNativeAdWrapper(new NativeAdWrapper(ad, bigoNative) {
            @Override
            public Bundle getTrackBundle() {
                if (getAdImpl() != null) {
                    return getAdImpl().mBundle;
                }
                return null;
            }

            @Override
            public boolean isExpired() {
                return ((NativeAd) getNativeAd()).isExpired();
            }

            @Override
            public boolean isIconValid() {
                return ((NativeAd) getNativeAd()).hasIcon();
            }

            @Override
            public boolean isImageValid() {
                // Images are always reported valid, unlike the icon check above.
                return true;
            }

            @Override
            public void destroy() {
                // The owner is told first, outside the try, so this runs even if tearing down the
                // Bigo ad throws; a null ad impl in the try throws and is only logged.
                bigoNative.destroySingleAd(adInfo);
                try {
                    ((NativeAd) getNativeAd()).destroy();
                    getAdImpl().destroyAd();
                } catch(Throwable e) {
                    AdLogUtil.Log().w("bigo PlatformUtil", "destroy ad error:" + e.getMessage());
                }
            }
        });
        adInfo.setTitle(ad.getTitle());
        adInfo.setDescription(ad.getDescription());
        adInfo.setAdCallToAction(ad.getCallToAction());
        adInfo.setAdType(adType);
        adInfo.setTtl(ttl);
        adInfo.setAdSource(bigoNative.getAdSource());
        adInfo.setAdCreateId(adInfo.getAdId());
        return adInfo;
    }


}
