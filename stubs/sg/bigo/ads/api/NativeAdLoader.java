// Stand-in for the Bigo ads SDK: loads a NativeAd and answers its listener.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    NativeAdLoader(AdLoadListener<NativeAd> listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        // Fills locally via BigoAdSdk.load; the real SDK requests ads over the network.
        BigoAdSdk.load(request.slotId, listener, NativeAd::new);
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
