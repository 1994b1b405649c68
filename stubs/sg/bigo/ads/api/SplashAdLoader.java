// Stand-in for the Bigo ads SDK: loads a SplashAd and answers its listener.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class SplashAdLoader {
    private final AdLoadListener<SplashAd> listener;

    SplashAdLoader(AdLoadListener<SplashAd> listener) {
        this.listener = listener;
    }

    public void loadAd(SplashAdRequest request) {
        // Fills locally via BigoAdSdk.load; the real SDK requests ads over the network.
        BigoAdSdk.load(request.slotId, listener, SplashAd::new);
    }

    public static class Builder {
        private AdLoadListener<SplashAd> listener;

        public Builder withAdLoadListener(AdLoadListener<SplashAd> listener) {
            this.listener = listener;
            return this;
        }

        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}
