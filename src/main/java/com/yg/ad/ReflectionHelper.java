/*
 * Forwards to zf.Reflection under four names. invokeWithResult and callMethod take the same path
 * with a result type, and invokeMethod and startMethod take the same path with parameter types and
 * arguments.
 */
package com.yg.ad;

import zf.Reflection;

/**
 * zf.Reflection under the names the interstitial and banner engines use.
 */
public class ReflectionHelper {
    public static Object invokeWithResult(Object target, String method, Class<?> type) {
        return Reflection.invokeForResult(target, method, type);
    }

    /**
     * Makes exactly the same call as invokeWithResult.
     */
    public static Object callMethod(Object target, String method, Class<?> type) {
        return Reflection.invokeForResult(target, method, type);
    }

    public static Object invokeMethod(Object target, String method, Class[] types, Object... args) {
        return Reflection.invoke(target, method, types, args);
    }

    public static Object startMethod(Object target, String method, Class[] types, Object... args) {
        return Reflection.invoke(target, method, types, args);
    }
}
