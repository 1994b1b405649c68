// Stand-in for Xiaomi's Columbus ad SDK: the device's region.
package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.Context;

public class AndroidUtils {
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
