// Stand-in for AppLovin MAX's native ad that an adapter hands to MAX: its assets, and the hook MAX
// calls once it has put them into its view.
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;

public class MaxNativeAd {
    private final Builder builder;

    public MaxNativeAd(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() {
        return builder.title;
    }

    public String getAdvertiser() {
        return builder.advertiser;
    }

    public String getBody() {
        return builder.body;
    }

    public String getCallToAction() {
        return builder.callToAction;
    }

    public MaxNativeAdImage getIcon() {
        return builder.iconView == null ? null : new MaxNativeAdImage(null);
    }

    public View getMediaView() {
        return builder.mediaView;
    }

    public void prepareViewForInteraction(MaxNativeAdView view) {
    }

    public static class MaxNativeAdImage {
        private final Drawable drawable;

        public MaxNativeAdImage(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static class Builder {
        String title, advertiser, body, callToAction;
        View mediaView, iconView;
        MaxNativeAdImage mainImage;

        /**
         * This stub ignores the format and keeps nothing, while the MAX builder stores it as the
         * ad's format.
         */
        public Builder setAdFormat(MaxAdFormat format) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setMediaView(View view) {
            mediaView = view;
            return this;
        }

        public Builder setIconView(View view) {
            iconView = view;
            return this;
        }

        public Builder setMainImage(MaxNativeAdImage image) {
            mainImage = image;
            return this;
        }
    }
}
