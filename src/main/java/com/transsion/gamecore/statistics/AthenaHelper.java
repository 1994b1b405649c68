package com.transsion.gamecore.statistics;

/**
 * The SDK version that the statistics report.
 */
public final class AthenaHelper {
    public static volatile String sdkVersion = "";

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }
}
