// Stand-in for TopOn (AnyThink): device ids; the stand-in has read no advertising id.
package com.anythink.core.api;

public class ATDeviceUtils {
    public static String getGaid() {
        return "";
    }
}
