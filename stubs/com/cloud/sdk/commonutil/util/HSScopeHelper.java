// Stand-in for the Hisavana common utils: runs database jobs on DbThread.
package com.cloud.sdk.commonutil.util;

public class HSScopeHelper {
    public static final HSScopeHelper INSTANCE = new HSScopeHelper();

    public void runDbJob(Runnable job) {
        DbThread.getInstance().post(job);
    }
}
