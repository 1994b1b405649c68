package com.transsion.gamead;

/**
 * Receives the SDK init result on the main thread: 200 ready, 400 failed with the reason.
 */
public interface InitListener {
    void onStateChange(int state, String msg);
}
