/*
 * Watches NetStateSync for a native ad that failed while offline. Any state other than -1, with
 * the ad not loading, queues NetRestoredReload on the core executor, which unregisters the
 * observer, zeroes the retry count and loads again.
 */
package com.transsion.gamead.impl;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.GameCoreInitializer;

/**
 * 网络观察者
 */
public final class NetStateObserver implements Observer<Integer> {

    public final BaseNativeAd owner;
    public final int netState;

    public NetStateObserver(BaseNativeAd owner, int netState) {
        this.owner = owner;
        this.netState = netState;
    }

    @Override
    public final void onChanged(Integer state) {
        AdLogger.debug("GAD_Process", owner.name + " net state change " + state);
        if (state != -1) {
            // Skipped while a load is in flight, so only changes seen while idle trigger a reload.
            if (!owner.loading) {
                GameCoreInitializer.get().executor.execute(new NetRestoredReload(this));
            }
        }
    }

    /**
     * The network is back: the native ad stops watching it and loads again.
     */
    static final class NetRestoredReload implements Runnable {

        final NetStateObserver observer;

        NetRestoredReload(NetStateObserver observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            observer.owner.removeNetStateObserver();
            // Resetting gives the reload a fresh allowance of two timed retries in
            // handleLoadFailure.
            observer.owner.loadRetryCount = 0;
            observer.owner.load();
        }
    }
}
