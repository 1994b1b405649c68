/*
 * Behaves the same as LoadStateListener and is used by AdController.loadAd for a fresh load: a
 * success sets state to LOADED, any failure except code -50 sets FAILED, and both results are
 * forwarded to the caller's listener.
 */
package com.transsion.gamead;

public final class LoadStateReporter implements GameAdLoadListener {

    public final GameAdLoadListener listener;

    public LoadStateReporter(GameAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded() {
        AdController.state = AdController.STATE_LOADED;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode, String errorMessage) {
        if (errorCode != -50) {
            AdController.state = AdController.STATE_FAILED;
        }
        if (listener != null) {
            listener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }
}
