/*
 * Builds one analytics event from the four strings and hands its params straight to GameAnalytics.
 */
package com.transsion.gamead.proguard;

import com.transsion.game.analytics.GameAnalytics;

/**
 * Tracks a user-facing event: its target, action, result and detail.
 */
public final class DialogEventTracker {

    public static void track(String target, String action, String result, String msg) {
        TrackEvent event = new TrackEvent();
        // The TrackEvent constructor already put "target" as "gamead"; this put uses the same key
        // with the caller's value.
        event.params.putString("target", target);
        event.params.putString("action", action);
        event.params.putString("result", result);
        event.params.putString("msg", msg);
        GameAnalytics.tracker(event.params);
    }
}
