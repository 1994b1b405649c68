// Stand-in for the Hisavana common utils: device constants sent with tracking posts.
package com.cloud.sdk.commonutil.athena;

import com.cloud.sdk.commonutil.util.HSCoreUtil;

public class PostConstant {
    public static int getScreenWidth() {
        return HSCoreUtil.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
