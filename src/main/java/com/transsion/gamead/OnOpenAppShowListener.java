package com.transsion.gamead;

/**
 * Receives the events of an app-open ad show.
 */
public interface OnOpenAppShowListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
