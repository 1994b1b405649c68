/*
 * Holds one shared logger for the core under a single tag. Debug and info lines are written only
 * after setLogSwitch(true), while error lines are always written.
 */
package com.transsion.gamecore.util;

import android.util.Log;

/**
 * The core's log, switched on in debug mode.
 */
public final class GameSDKUtils {

    public static final Logger LOG = new Logger();

    public static final class Logger {
        private boolean on;

        /**
         * Returns the same logger, so a setLogSwitch call can be chained onto it.
         */
        public Logger getBuilder() {
            return this;
        }

        public Logger setLogSwitch(boolean on) {
            this.on = on;
            return this;
        }

        public void d(String msg) {
            if (on) Log.d("GameCore", msg);
        }

        public void i(String msg) {
            if (on) Log.i("GameCore", msg);
        }

        public void e(String msg) {
            Log.e("GameCore", msg);
        }
    }
}
