// Stand-in for AppLovin MAX's native ad that an adapter hands to MAX: its assets, and the hook MAX
// calls once it has put them into its view.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAdFormat;

public class MaxNativeAd {
    private final Builder builder;

    public MaxNativeAd(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() {
        return builder.title;
    }

    public String getBody() {
        return builder.body;
    }

    public String getCallToAction() {
        return builder.callToAction;
    }

    public void prepareViewForInteraction(MaxNativeAdView view) {
    }

    public static class Builder {
        String title, body, callToAction;

        public Builder setAdFormat(MaxAdFormat format) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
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
    }
}
