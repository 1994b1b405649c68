package com.transsion.gamead.impl;

import com.transsion.gamecore.netstate.NetStateSync;

/**
 * Starts a native ad's watch on the network (main thread).
 */
final class GameAd$2 implements Runnable {

    final BaseNativeAd owner;
    final NetStateObserver observer;

    GameAd$2(BaseNativeAd owner, NetStateObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.liveData.observeForever(observer);
    }
}
