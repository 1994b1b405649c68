/*
 * Reflection helpers that load classes by name, create instances and call public methods. They
 * turn failures into null results instead of letting them escape. Instance and static calls both
 * go through runMethod, which looks up the method by parameter types and invokes it on the object,
 * or on null for static calls.
 */
package com.yg.statistics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    private static final String TAG = "YzStatisticsReflection";

    public static Class forName(String className) {
        // Any Throwable, linkage errors included, yields null.
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object newInstance(String className) {
        try {
            // Needs an accessible no-argument constructor; the three listed failures are printed
            // and give null.
            return Class.forName(className).newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object runInstanceMethod(
            Object obj, String methodName, Class[] pt, Object... args)
            throws Exception {
        if (obj != null && methodName != null) {
            // Every exception from lookup or invocation, including one thrown by the target
            // method, becomes null despite the declared throws clause.
            try {
                return runMethod(obj.getClass(), methodName, obj, pt, args);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    private static Object runMethod(Class cl, String methodName, Object obj, Class[] pt, Object... args)
            throws Exception {
        if (cl != null && methodName != null) {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match pt exactly.
            Method method = cl.getMethod(methodName, pt);
            if (method == null) {
                return null;
            } else {
                return method.invoke(obj, args);
            }
        } else {
            return null;
        }
    }

    public static Object runStaticMethod(
            String className, String methodName, Class[] pt, Object... args)
            throws Exception {
        try {
            Class cl = Class.forName(className);
            return runMethod(cl, methodName, null, pt, args);
        } catch (InvocationTargetException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return null;
        }
        return null;
    }


}
