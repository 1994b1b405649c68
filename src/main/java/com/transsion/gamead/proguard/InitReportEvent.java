/*
 * Builds the four init events, one per constructor, chosen by the argument types and tagged with
 * its own action.
 */
package com.transsion.gamead.proguard;

/**
 * The init's events: the ad source chosen, an ad network's init, the whole init, and the early
 * Tornetra init.
 */
public final class InitReportEvent extends TrackEvent {

    public InitReportEvent(int adSource) {
        super("initSource");
        params.putInt("adSourceType", adSource);
    }

    public InitReportEvent(long cost, int sourceKind, int times, int firstLaunch) {
        super("sourceInit");
        params.putLong("cost", cost);
        params.putInt("adSourceType", sourceKind);
        params.putInt("times", times);
        // Here "result" holds the firstLaunch argument, while in the initComplete event the same
        // key holds the cloud outcome.
        params.putInt("result", firstLaunch);
    }

    public InitReportEvent(long launchMs, int firstLaunch, boolean cloudSuccess, long cloudCost) {
        super("initComplete");
        params.putLong("cost", launchMs);
        params.putInt("firstLaunch", firstLaunch);
        // true is sent as 1, false as 0.
        params.putInt("result", cloudSuccess ? 1 : 0);
        params.putLong("cloudCost", cloudCost);
    }

    public InitReportEvent(int code, long usedMs, String msg) {
        super("preloadHs");
        params.putInt("code", code);
        params.putLong("cost", usedMs);
        params.putString("msg", msg);
    }
}
