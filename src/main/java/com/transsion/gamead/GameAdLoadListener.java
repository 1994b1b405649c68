package com.transsion.gamead;

/**
 * Receives the result of one ad load.
 */
public interface GameAdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String msg);
}
