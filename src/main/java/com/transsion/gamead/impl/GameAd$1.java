package com.transsion.gamead.impl;

/**
 * A native ad's timed retry: loads again.
 */
final class GameAd$1 implements Runnable {

    final BaseNativeAd owner;

    GameAd$1(BaseNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.load();
    }
}
