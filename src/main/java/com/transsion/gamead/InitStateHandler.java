/*
 * Handler on the given looper that passes the int stored under "state" in each message's data to
 * GameAdManager.initListener, dropping it when no listener is set.
 */
package com.transsion.gamead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class InitStateHandler extends Handler {

    public InitStateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int state = message.getData().getInt("state");
        InitListener initListener = GameAdManager.initListener;
        if (initListener != null) {
            // Only state 400 gets GameAdManager.placeholder as its second argument; every other
            // state gets an empty string.
            initListener.onStateChange(state,
                    state == 400 ? GameAdManager.placeholder : "");
        }
    }
}
