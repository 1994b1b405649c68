/*
 * Runs one-time SDK setup off the calling thread. It starts the GSLB client with the configured
 * hosts and blocks until the latch listener counts down or 30 seconds pass, then fetches the
 * advertising id, registers the statistics tracker and resolves the channel.
 */
package com.transsion.gamecore;

import android.util.Log;

import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.gamecore.statistics.GameCoreStatTracker;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gslb.GslbSdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class InitThread extends Thread {

    public final GameCoreInitializer initializer;

    public InitThread(GameCoreInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public final void run() {
        if (initializer.debuggable) Log.i("SDK", "GameCoreInitializer begin");

        CountDownLatch latch = new CountDownLatch(1);
        GslbSdk.init(initializer.application, GameCoreInitializer.gslbHosts, new LatchInitListener(latch));
        try {
            // The boolean from await is ignored, so after a 30-second timeout the remaining steps
            // run anyway without GSLB ready.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt ends the thread here, so the advertising id, tracker and channel steps
            // are skipped.
            throw new RuntimeException(e);
        }

        DeviceInfo.getGAIdInThread();
        TrackerHelper.addObserver(new GameCoreStatTracker());
        GameCoreInitializer.initChannelData();

        if (initializer.debuggable) Log.i("SDK", "GameCoreInitializer end");
    }
}
