// Stand-in for the Hisavana common utils: the debug log of ad loads, kept until destroy.
package com.cloud.sdk.commonutil.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RecordLog {
    private static final List<String> LOG = new ArrayList<>();

    public static synchronized void LogMsg(String msg, int level) {
        LOG.add(level + " " + msg);
        Log.d("ssp_record", msg);
    }

    public static synchronized void destroy() {
        LOG.clear();
    }
}
