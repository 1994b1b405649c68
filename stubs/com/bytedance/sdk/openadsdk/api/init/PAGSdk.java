// Stand-in for Pangle's SDK entry point: the constant the app reads to see that Pangle is there,
// and the revenue call it makes by reflection, which prints what it is given.
package com.bytedance.sdk.openadsdk.api.init;

import android.util.Log;

import org.json.JSONObject;

public class PAGSdk {
    public static int INIT_LOCAL_FAIL_CODE = -1;

    public static void setAdRevenue(JSONObject revenue) {
        Log.i("Pangle", "ad revenue " + revenue);
    }
}
