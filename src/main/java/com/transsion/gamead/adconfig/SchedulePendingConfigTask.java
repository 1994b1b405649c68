package com.transsion.gamead.adconfig;

import com.transsion.gamecore.netstate.NetStateSync;

/**
 * Starts the pending fetch's watch on the network (main thread).
 */
final class SchedulePendingConfigTask implements Runnable {

    final PendingAdConfigTask task;

    SchedulePendingConfigTask(PendingAdConfigTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NetStateSync.liveData.observeForever(task);
    }
}
