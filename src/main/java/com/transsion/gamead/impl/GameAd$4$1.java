package com.transsion.gamead.impl;

/**
 * The network is back: the native ad stops watching it and loads again.
 */
final class GameAd$4$1 implements Runnable {

    final NetStateObserver observer;

    GameAd$4$1(NetStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.owner.removeNetStateObserver();
        observer.owner.loadRetryCount = 0;
        observer.owner.load();
    }
}
