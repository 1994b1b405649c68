/*
 * Interstitial side of the shared-flag pair that loadAd uses when the network is disabled: the
 * first success between this listener and OnceOnLoadedOnlyListener is the one that reaches the
 * caller.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.EventReporterHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleFireLoadListener implements GameAdLoadListener {

    public final AtomicBoolean loaded;
    public final GameAdLoadListener listener;

    public SingleFireLoadListener(AtomicBoolean loaded, GameAdLoadListener listener) {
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
        // A failure is ignored while offlineAd is ready. Otherwise state becomes FAILED even if
        // the flag is already taken, and the caller hears the failure only if no success came
        // first.
        if (EventReporterHolder.reporter.offlineAd.ready) return;
        AdController.state = AdController.STATE_FAILED;
        if (loaded.compareAndSet(false, true)) {
            if (listener != null) listener.onAdFailedToLoad(errorCode, errorMsg);
        }
    }
}
