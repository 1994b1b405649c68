package com.transsion.gamead;

/**
 * Receives the events of one ad show.
 */
public interface GameAdShowListener {
    void onShow();

    void onAdImpression();

    void onClick();

    void onClose();

    void onShowFailed(int code, String msg);
}
