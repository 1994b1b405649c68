/*
 * Retries a failed native ad load on a timer and, while the device is offline, watches network
 * state so the ad can load again when the connection returns. handleLoadFailure posts
 * retryRunnable on the core main-thread handler for the first two failures while online, and
 * otherwise reports failure to loadListener. Whenever NetStateSync reports -1, it registers at
 * most one NetStateObserver on NetStateSync.liveData; removeNetStateObserver undoes that. The
 * observer field is read and written under synchronized(this), while the LiveData calls themselves
 * are posted to the main thread.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

/**
 * 感应网络的广告加载实现（只管感应网络，不考虑其他情况）
 */
public abstract class BaseNativeAd {
    public final String name;
    public int loadRetryCount = 0;
    public boolean loading = false;
    public volatile NetStateObserver netStateObserver;
    public GameAdLoadListener loadListener;
    public GameAdShowListener showListener;
    /**
     * One shared runnable, so every timed retry posts the same object.
     */
    public final Runnable retryRunnable = new RetryLoad(this);

    public BaseNativeAd() {
        name = "GameNativeAd";
    }

    /**
     * Requires the instance to be an AdProvider; otherwise the cast throws ClassCastException.
     */
    public void load() { ((com.transsion.gamead.proguard.AdProvider) this).reloadAd(); }

    public final void handleLoadFailure(int code, String msg) {
        this.loadRetryCount++;
        // The count is not reset here. Failures 1 and 2 retry after 10 seconds and failure 3
        // reports; offline (-1) reports at once with no timed retry.
        if (this.loadRetryCount > 2 || NetStateSync.getNetState() == -1) {
            if (this.loadListener != null) {
                this.loadListener.onAdFailedToLoad(code, msg);
            }

            AdLogger.debug("GAD_Process", "Load ad fail too times, stop to load " + this.name);
        } else {
            AdLogger.debug("GAD_Process", this.name + " Ad load failed, try after 10000 try times " + this.loadRetryCount);
            GameCoreInitializer.get().mainThreadHandler.postDelayed(this.retryRunnable, 10000L);
        }

        this.loading = false;
        synchronized(this) {
            // Checked again under the lock; a second offline failure finds the existing observer
            // and only logs.
            if (NetStateSync.getNetState() == -1) {
                if (this.netStateObserver != null) {
                    AdLogger.debug("GAD_Process", this.name + " addNetStateObserver()-> ever add observer");
                } else {
                    int netState = NetStateSync.getNetState();
                    NetStateObserver observer = new NetStateObserver(this, netState);
                    this.netStateObserver = observer;
                    // observeForever is posted to the main thread because LiveData accepts such
                    // observers only there.
                    GameCoreInitializer.get().mainThreadHandler.post(new NetStateWatchStart(this, observer));
                }
            }

        }
    }

    public final void removeNetStateObserver() {
        synchronized(this) {
            NetStateObserver observer = this.netStateObserver;
            if (observer != null) {
                // Cleared under the lock before the removal is posted, so a later offline failure
                // may register a new observer.
                this.netStateObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new NetStateWatchEnd(this, observer));
            } else {
                AdLogger.debug("GAD_Process", "Never add net observer.");
            }

        }
    }

    /**
     * A native ad's timed retry: loads again.
     */
    static final class RetryLoad implements Runnable {

        final BaseNativeAd owner;

        RetryLoad(BaseNativeAd owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.load();
        }
    }

    /**
     * Starts a native ad's watch on the network (main thread).
     */
    static final class NetStateWatchStart implements Runnable {

        final BaseNativeAd owner;
        final NetStateObserver observer;

        NetStateWatchStart(BaseNativeAd owner, NetStateObserver observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void run() {
            NetStateSync.liveData.observeForever(observer);
        }
    }

    /**
     * Ends a native ad's watch on the network (main thread).
     */
    static final class NetStateWatchEnd implements Runnable {

        final BaseNativeAd owner;
        final NetStateObserver observer;

        NetStateWatchEnd(BaseNativeAd owner, NetStateObserver observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void run() {
            NetStateSync.liveData.removeObserver(observer);
        }
    }
}
