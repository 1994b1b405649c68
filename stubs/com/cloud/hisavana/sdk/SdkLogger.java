// Stand-in for the Hisavana SDK: its logger, writing to logcat.
package com.cloud.hisavana.sdk;

import android.util.Log;

public class SdkLogger {
    private static final SdkLogger INSTANCE = new SdkLogger();

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e("ssp", String.valueOf(msg));
    }
}
