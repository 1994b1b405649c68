// Stand-in for the Hisavana ad SDK's splash activity; its static field is what presence probes read.
package com.cloud.hisavana.sdk.common.activity;

import android.app.Activity;

public class HisavanaSplashActivity extends Activity {
    public static int u;
}
