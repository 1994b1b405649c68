// Stand-in for the Bigo ads SDK: a full-screen ad's show: opened, impression, the ad's own end, closed.
package sg.bigo.ads.api;

import android.app.Activity;

import sg.bigo.ads.BigoAdSdk;

abstract class FullScreenAd<L extends AdInteractionListener> extends BigoAd<L> {
    FullScreenAd(String slotId) {
        super(slotId);
    }

    public void show(Activity activity) {
        BigoAdSdk.MAIN.post(() -> {
            L l = listener;
            if (l == null) {
                return;
            }
            if (destroyed || activity == null || isExpired()) {
                l.onAdError(new AdError(1002, "ad can not be shown"));
                return;
            }
            l.onAdOpened();
            l.onAdImpression();
            onShown(l);
            l.onAdClosed();
        });
    }

    void onShown(L listener) {
    }
}
