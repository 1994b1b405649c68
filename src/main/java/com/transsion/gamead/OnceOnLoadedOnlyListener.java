/*
 * Offline-load partner of SingleFireLoadListener when the network is disabled. The shared
 * AtomicBoolean lets only the first success set LOADED and reach the caller, and failures are
 * dropped, so only the partner can report one.
 */
package com.transsion.gamead;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceOnLoadedOnlyListener implements GameAdLoadListener {
    public final AtomicBoolean loaded;
    public final GameAdLoadListener listener;

    public OnceOnLoadedOnlyListener(AtomicBoolean loaded, GameAdLoadListener listener) {
        this.loaded = loaded;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded() {
        if (loaded.compareAndSet(false, true)) {
            AdController.state = AdController.STATE_LOADED;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode, String errorMessage) {
        // ignore
    }
}
