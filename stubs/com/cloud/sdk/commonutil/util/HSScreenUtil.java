// Stand-in for the Hisavana common utils: screen unit conversion.
package com.cloud.sdk.commonutil.util;

public class HSScreenUtil {
    public static int dip2px(float dp) {
        return (int) (dp * HSCoreUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
