// Stand-in for the Hisavana common utils: its logger, writing to logcat.
package com.cloud.sdk.commonutil.util;

import android.util.Log;

public class CommonLogUtil {
    private static final CommonLogUtil LOG = new CommonLogUtil();

    public static CommonLogUtil Log() {
        return LOG;
    }

    public static void netLog(String msg) {
        Log.d("ssp_net", String.valueOf(msg));
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e("ssp", String.valueOf(msg));
    }
}
