// Stand-in for Google Mobile Ads (AdMob): loads one native ad, whose texts name its unit.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Ignores the request, unlike the real SDK.
     */
    public void loadAd(AdRequest request) {
        MobileAds.load(builder.adUnitId, new MobileAds.LoadResult() {
            public void loaded(ResponseInfo info) {
                if (builder.nativeListener != null) {
                    builder.nativeListener.onNativeAdLoaded(new NativeAd(info, builder.adListener));
                }
                if (builder.adListener != null) {
                    builder.adListener.onAdLoaded();
                }
            }

            public void failed(LoadAdError error) {
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /**
         * Ignores the options, which the real SDK applies to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
