/*
 * Forwards load results to the caller's listener and records them in AdController.state: a success
 * sets LOADED and a failure sets FAILED.
 */
package com.transsion.gamead;

public final class LoadStateListener implements GameAdLoadListener {

    public final GameAdLoadListener listener;

    public LoadStateListener(GameAdLoadListener listener) {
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
    public final void onAdFailedToLoad(int errorCode, String errorMsg) {
        // Code -50 leaves state as it was. Example: a LOADED state followed by a -50 failure stays
        // LOADED, while the caller still gets the failure.
        if (errorCode != -50) {
            AdController.state = AdController.STATE_FAILED;
        }
        if (listener != null) {
            listener.onAdFailedToLoad(errorCode, errorMsg);
        }
    }
}
