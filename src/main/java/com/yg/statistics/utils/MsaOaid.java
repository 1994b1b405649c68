/*
 * Reads the OAID through the MSA identifier SDK without a compile-time dependency on it. getOaid
 * looks up the SDK's listener interface by name, builds a dynamic proxy of it with this object as
 * handler, and passes the proxy to the SDK's static InitSdk. When the SDK calls OnSupport on the
 * proxy, invoke pulls the id from the supplier argument and offers it to a one-slot queue.
 * Meanwhile getOaid blocks on that queue for up to the given wait. The queue field is replaced on
 * each getOaid call, so a callback lands in the queue of the most recent call.
 */
package com.yg.statistics.utils;

import android.content.Context;

import com.yg.statistics.Reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MsaOaid implements InvocationHandler {
    private static String TAG = "MsaOaid";
    BlockingQueue<String> oaidHolder = null;
    private Context context;

    public MsaOaid(Context context) {
        super();

        // Only the application context is kept, so an Activity passed in is not retained by this
        // object.
        context = context.getApplicationContext();

        this.context = context;
    }

    private Class MdidSdkHelper() {
        return Reflection.forName("com.bun.miitmdid.core.MdidSdkHelper");
    }

    private Object createOaidProxyListener(Class clz) {
        try {
            // The proxy implements just the listener interface, and every call made on it is
            // routed to invoke below.
            return Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{clz}, this);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        return null;
    }

    private Class getOaidListenerClass() {
        return Reflection.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
    }

    /**
     * Returns whatever InitSdk returns, or null when either argument is missing or the reflective
     * call throws.
     */
    private Object initMsaSdk(Class clz, Object oaidProxyListener) {
        if (clz == null || oaidProxyListener == null) {
            return null;
        }

        try {
            return Reflection.runStaticMethod(
                    "com.bun.miitmdid.core.MdidSdkHelper",
                    "InitSdk",
                    new Class[]{Context.class, boolean.class, clz},
                    this.context,
                    true,
                    oaidProxyListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //获取oaid
    public String getOaid(long waitTime) throws InterruptedException {

        // With capacity 1, the first id offered fills the slot and later offers return false
        // instead of blocking the SDK's callback thread.
        oaidHolder = new LinkedBlockingQueue<String>(1);

        Class idListener = getOaidListenerClass();

        if (idListener == null) {
            return "";
        }

        Object proxy = createOaidProxyListener(idListener);
        if (proxy == null) {
            return "";
        }

        Object ret = initMsaSdk(idListener, proxy);

        if (ret != null) {
            int retCode = (int) ret;
        }

        // Returns null if no id arrives within waitTime milliseconds; for example, 3000 gives up
        // after three seconds. The empty-string returns above mean the SDK classes could not be
        // loaded or proxied.
        return oaidHolder.poll(waitTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public Object invoke(
            Object proxy,
            Method method,
            Object[] args
    ) throws Throwable {
        if (method == null) {
            return null;
        }

        String methodName = method.getName();
        if (methodName == null) {
            return null;
        }

        if (args == null) {
            // Normalised so that a call with no arguments does not meet a null array below.
            args = new Object[0];
        }

        // Any other method, including Object methods such as toString or hashCode called on the
        // proxy, falls through and returns null.
        if (methodName.equals("OnSupport")) {

            // The first argument must be the Boolean support flag; the second is taken as the
            // supplier that owns getOAID.
            if (!(args[0] instanceof Boolean)) {
                return null;
            }

            Object oaidSupplier = args[1];

            Object ret = Reflection.runInstanceMethod(oaidSupplier, "getOAID", null);

            if (ret == null) {
                // An empty string is offered when the supplier has no id, so the waiting getOaid
                // returns "" at once instead of timing out.
                oaidHolder.offer("");
            } else {
                oaidHolder.offer((String) ret);
            }

        }

        return null;
    }

    public class MsaErrorCode {
        public static final int INIT_ERROR_BEGIN = 1008610;
        public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
        public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
        public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
        public static final int INIT_ERROR_RESULT_DELAY = 1008614;
        public static final int INIT_HELPER_CALL_ERROR = 1008615;
    }
}
