package com.yg.ad;

import zf.Reflection;

/**
 * zf.Reflection under the names the rewarded and native engines use.
 */
public class ReflectUtils {
    public static Object invokeForResult(Object target, String method, Class<?> type) {
        return Reflection.invokeForResult(target, method, type);
    }

    public static Object invokeMethod(Object target, String method, Class[] types, Object... args) {
        return Reflection.invoke(target, method, types, args);
    }
}
