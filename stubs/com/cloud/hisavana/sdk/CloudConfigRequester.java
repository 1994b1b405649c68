// Stand-in for the Hisavana SDK: asks the cloud for code-seat configs; there is no cloud here, so the asks are only counted.
package com.cloud.hisavana.sdk;

public class CloudConfigRequester {
    private static final CloudConfigRequester INSTANCE = new CloudConfigRequester();
    private int requests;

    public static CloudConfigRequester getInstance() {
        return INSTANCE;
    }

    public void request(int reason) {
        requests++;
        SdkLogger.getInstance().d("ssp", "cloud config request #" + requests + ", reason " + reason);
    }
}
