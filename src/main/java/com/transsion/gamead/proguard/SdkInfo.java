package com.transsion.gamead.proguard;

/**
 * The host app and this process's session, sent with every event.
 */
public final class SdkInfo {
    public static String packageName = "";
    public static String versionName = "";
    public static final long session = System.currentTimeMillis();
}
