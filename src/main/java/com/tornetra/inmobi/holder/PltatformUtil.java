/*
 * Turns a loaded InMobi native ad into the TAdNativeInfo the mediation layer uses. It copies the
 * ad's title, description, call to action and icon, and adds a new id, the price and the trigger
 * id. It wraps the ad so that tracking, expiry and destroy go through the wrapper and the owning
 * InMobiNativeAd.
 */
package com.tornetra.inmobi.holder;

import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.inmobi.ads.InMobiNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiNativeAd;

public class PltatformUtil {

    /**
     * Builds the native info for a loaded InMobi ad, as bigo's NativeAdInfoFactory does for Bigo.
     * Returns null if ad or inMobiNativeAd is null. The price is stored as given.
     */
    public static TAdNativeInfo getAdNativeInfo(InMobiNative ad, int adType, int ttl, InMobiNativeAd inMobiNativeAd, double price) {
        if (ad == null || inMobiNativeAd == null) {
            return null;
        }
        AdNativeInfo adInfo = new AdNativeInfo();
        adInfo.setTriggerId(inMobiNativeAd.getTriggerId());
        // Each call draws a new UUID, which also becomes the creative id at the end, so two infos
        // built from one ad never share an id.
        adInfo.setAdId(DeviceUtil.getUUID());
        adInfo.setEcpmPrice(price);
        adInfo.setNativeAdWrapper(new NativeAdWrapper(ad, inMobiNativeAd) {
            @Override
            public Bundle getTrackBundle() {
                // Tracking reads getAdImpl's mBundle, or null when getAdImpl gives null.
                return getAdImpl() != null ? getAdImpl().mBundle : null;
            }

            @Override
            public boolean isExpired() {
                return getAdImpl().isExpired();
            }

            @Override
            public boolean isIconValid() {
                return !TextUtils.isEmpty(ad.getAdIconUrl());
            }

            @Override
            public boolean isImageValid() {
                // Image validity is reported as true in every case; only the icon is checked.
                return true;
            }

            @Override
            public void destroy() {
                // The entry is first removed from inMobiNativeAd. The InMobi destroy is then
                // wrapped in a catch, so a throw there is only logged and does not leave destroy.
                inMobiNativeAd.destroySingleAd(adInfo);
                try {
                    ad.destroy();
                } catch (Throwable e) {
                    AdLogUtil.Log().w("inmobi PltatformUtil", "destroy ad error:" + e.getMessage());
                }
            }
        });
        // An ad without an icon URL gets no icon rather than an Image with an empty URL.
        if (!TextUtils.isEmpty(ad.getAdIconUrl())) {
            adInfo.setIcon(new TAdNativeInfo.Image(ad.getAdIconUrl()));
        }
        adInfo.setTitle(ad.getAdTitle());
        adInfo.setDescription(ad.getAdDescription());
        adInfo.setAdCallToAction(ad.getAdCtaText());
        adInfo.setAdType(adType);
        adInfo.setTtl(ttl);
        adInfo.setAdSource(inMobiNativeAd.getAdSource());
        adInfo.setAdCreateId(adInfo.getAdId());
        return adInfo;
    }
}
