// Stand-in for the Bigo ads SDK: what every loaded ad has (slot, bid, expiry, listener).
package sg.bigo.ads.api;

import android.os.SystemClock;

import sg.bigo.ads.BigoAdSdk;

abstract class BigoAd<L extends AdInteractionListener> {
    /** An ad is valid this long after it was filled (ms). */
    static final long TTL = 30 * 60 * 1000;

    final String slotId;
    private final AdBid bid = new AdBid(BigoAdSdk.bidPrice);
    private final long loadedAt = SystemClock.elapsedRealtime();
    L listener;
    boolean destroyed;

    BigoAd(String slotId) {
        this.slotId = slotId;
    }

    public AdBid getBid() {
        return bid;
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadedAt > TTL;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
