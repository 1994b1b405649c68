package com.transsion.gamecore.httprequest;

/**
 * The base URL of the SDK's server, from the system property "gamead.host".
 */
public final class HostEnv {

    public static String getHost() {
        return System.getProperty("gamead.host", "https://api.service.example");
    }
}
