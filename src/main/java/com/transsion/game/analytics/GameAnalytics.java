/*
 * Stores the one Builder passed to initTrack and turns each bundle given to tracker into a single
 * log line of key=value pairs; the stored builder's test flag only picks the log tag.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Sink of the SDK's events: each event bundle is written to the log under "GameAnalytics", a test
 * session's under "GameAnalytics_test".
 */
public final class GameAnalytics {

    private static Builder config;

    public static void initTrack(Builder builder) {
        config = builder;
    }

    public static void tracker(Bundle event) {
        if (event == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A TreeSet sorts the keys so a bundle logs the same way each time, e.g. {b=2, a=1} logs
        // as a=1,b=2.
        for (String key : new java.util.TreeSet<>(event.keySet())) {
            sb.append(sb.length() == 0 ? "" : ",").append(key).append('=').append(event.get(key));
        }
        // Until initTrack is called, config is null and the plain tag is used.
        Log.i(config != null && config.test ? "GameAnalytics_test" : "GameAnalytics", sb.toString());
    }

    public static class Builder {
        final Context context;
        boolean test;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }
    }
}
