package com.transsion.gamead;

/**
 * Receives the app-open ad load result.
 */
public interface OnOpenAppLoadListener extends OnOpenAppErrorListener {
    void onAdLoaded();
}
