// Stand-in for the Hisavana common utils: the SDK's work thread, which is CommonWorkThread.
package com.cloud.sdk.commonutil.util;

import com.cloud.tornetra.net.utils.CommonWorkThread;

public class WorkThread {
    public static CommonWorkThread getInstance() {
        return CommonWorkThread.getInstance();
    }
}
