package com.transsion.gamead.adconfig;

import com.transsion.gamecore.netstate.NetStateSync;

/**
 * Ends the pending fetch's watch on the network (main thread).
 */
final class ClearPendingConfigTask implements Runnable {

    final PendingAdConfigTask task;

    ClearPendingConfigTask(PendingAdConfigTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NetStateSync.liveData.removeObserver(task);
    }
}
