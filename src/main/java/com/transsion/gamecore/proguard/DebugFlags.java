package com.transsion.gamecore.proguard;

import com.transsion.gamecore.GameCoreInitializer;

/**
 * The core's switches: debug follows the init builder; the Athena statistics are always on.
 */
public final class DebugFlags {

    public static boolean isDebugEnabled() {
        return GameCoreInitializer.get().debuggable;
    }

    public static boolean isAthenaEnabled() {
        return true;
    }
}
