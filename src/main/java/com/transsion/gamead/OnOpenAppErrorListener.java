package com.transsion.gamead;

/**
 * Receives an app-open ad error.
 */
public interface OnOpenAppErrorListener {
    void onAdError(int code, String msg);
}
