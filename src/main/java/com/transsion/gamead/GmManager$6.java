package com.transsion.gamead;

import com.transsion.gamead.proguard.EventReporterHolder;

/**
 * Asks for the offline ad config at init; it waits for the companion-app probe when that has not
 * answered yet.
 */
final class GmManager$6 implements Runnable {

    final GameAdManager gameAdManager;

    GmManager$6(GameAdManager manager) {
        this.gameAdManager = manager;
    }

    @Override
    public void run() {
        EventReporterHolder.reporter.requestOfflineConfig();
    }
}
