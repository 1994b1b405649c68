// Stand-in for the Hisavana common utils: the advertising id, read through DeviceUtil's own Play-services client.
package com.cloud.sdk.commonutil.deviceinfo;

import android.content.Context;

import com.cloud.sdk.commonutil.util.DeviceUtil;

public class HSAdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(DeviceUtil.getGAId());
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
