package zf;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * The custom adapters' reflection helper: creates a child adapter by class name and calls its
 * public methods. (api/* call it as com.yg.ad.ReflectionHelper and ReflectUtils.)
 */
public class Reflection {
    /**
     * The instance made by the public constructor whose parameters take the arguments, or null
     * when the class or such a constructor is missing or it throws.
     */
    public static Object createInstance(String className, Object[] args) {
        try {
            for (Constructor<?> c : Class.forName(className).getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                boolean fits = types.length == args.length;
                for (int i = 0; fits && i < types.length; i++) {
                    fits = args[i] == null || types[i].isInstance(args[i]);
                }
                if (fits) {
                    return c.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the public method with these parameter types and returns its result. A missing method
     * or one that throws fails with an unchecked exception.
     */
    public static Object invoke(Object target, String method, Class[] types, Object... args) {
        try {
            return target.getClass().getMethod(method, types).invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(method, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }

    /** Calls the public method without arguments; its result must be of the given type. */
    public static <T> T invokeForResult(Object target, String method, Class<T> type) {
        return type.cast(invoke(target, method, new Class[0]));
    }
}
