package com.yg.common;

import android.text.TextUtils;

public class StringHelper {
    /**
     * The key names are kept hidden in ConfigKeys; the name is used as it is given.
     */
    public static String getConfigKey(String key) {
        return key;
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
