/*
 * Success-only partner of SingleLoadListener for the offline ad's load. Both share one
 * AtomicBoolean, so whichever success claims it first sets state to LOADED and notifies the
 * caller, and this listener never reports a failure.
 */
package com.transsion.gamead;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceOnLoadedListener implements GameAdLoadListener {

    public final AtomicBoolean loaded;
    public final GameAdLoadListener listener;

    public OnceOnLoadedListener(AtomicBoolean loaded, GameAdLoadListener listener) {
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
        // ignore
    }
}
