package com.yg.common;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    /**
     * Reads an Android system property through android.os.SystemProperties; def when it is unset
     * or cannot be read.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
