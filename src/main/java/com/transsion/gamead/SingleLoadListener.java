/*
 * Interstitial side of the shared-flag pair with OnceOnLoadedListener: the first success between
 * the two sets LOADED and reaches the caller, and later ones are dropped.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.EventReporterHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLoadListener implements GameAdLoadListener {

    public final AtomicBoolean loaded;
    public final GameAdLoadListener listener;

    public SingleLoadListener(AtomicBoolean loaded, GameAdLoadListener listener) {
        this.loaded = loaded;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded() {
        if (loaded.compareAndSet(false, true)) {
            AdController.state = AdController.STATE_LOADED;
            if (listener != null) listener.onAdLoaded();
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode, String errorMsg) {
        // Example: the interstitial fails while the offline ad is still loading. State becomes
        // FAILED, the flag is taken and the caller gets the failure, so a later offline success
        // changes nothing.
        if (EventReporterHolder.reporter.offlineAd.ready) return;
        AdController.state = AdController.STATE_FAILED;
        if (loaded.compareAndSet(false, true)) {
            if (listener != null) listener.onAdFailedToLoad(errorCode, errorMsg);
        }
    }
}
