package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.EventTracker;

/**
 * After the stored ad config is read, fetches the current one from the server for the next launch.
 */
final class ReadCachedConfigTask implements Runnable {

    final EventTracker tracker;

    ReadCachedConfigTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        AdConfigHelper.fetchAdConfigAsync(tracker);
    }
}
