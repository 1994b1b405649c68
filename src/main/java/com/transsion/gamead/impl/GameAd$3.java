package com.transsion.gamead.impl;

import com.transsion.gamecore.netstate.NetStateSync;

/**
 * Ends a native ad's watch on the network (main thread).
 */
final class GameAd$3 implements Runnable {

    final BaseNativeAd owner;
    final NetStateObserver observer;

    GameAd$3(BaseNativeAd owner, NetStateObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.liveData.removeObserver(observer);
    }
}
