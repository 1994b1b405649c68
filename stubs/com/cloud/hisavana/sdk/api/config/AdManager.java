// Stand-in for the Hisavana SDK: the SDK's global settings.
package com.cloud.hisavana.sdk.api.config;

public class AdManager {
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AdManager.debug = debug;
    }
}
