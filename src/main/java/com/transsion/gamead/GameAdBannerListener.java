package com.transsion.gamead;

/**
 * Receives the events of a banner.
 */
public interface GameAdBannerListener extends GameAdLoadListener {
    void onAdOpened();

    void onAdImpression();

    void onAdClosed();
}
