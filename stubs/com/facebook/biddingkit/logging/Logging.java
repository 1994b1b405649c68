// Stand-in for the Facebook Bidding Kit: whether this is a debug build of the kit (it is not).
package com.facebook.biddingkit.logging;

public class Logging {
    private static final boolean DEBUG_BUILD = false;

    public static boolean isDebugBuild() {
        return DEBUG_BUILD;
    }
}
