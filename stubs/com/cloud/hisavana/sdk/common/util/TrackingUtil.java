// Stand-in for the Hisavana SDK: makes trigger ids.
package com.cloud.hisavana.sdk.common.util;

import java.util.UUID;

public class TrackingUtil {
    public static String getTriggerId() {
        return UUID.randomUUID().toString();
    }
}
