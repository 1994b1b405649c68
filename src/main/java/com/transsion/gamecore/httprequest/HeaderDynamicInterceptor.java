/*
 * Keeps one process-wide OkHttp interceptor with a map of header names to values. add writes the
 * map under the write lock, and intercept copies every entry onto each outgoing request under the
 * read lock, so a header added once appears on all later requests of every client using this
 * interceptor.
 */
package com.transsion.gamecore.httprequest;

import androidx.annotation.NonNull;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderDynamicInterceptor implements Interceptor {
    /**
     * The map is synchronized, and the read-write lock also keeps add from changing it while
     * intercept iterates over it.
     */
    private final Map headers = DesugarCollections.synchronizedMap(new HashMap<>());
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private static volatile HeaderDynamicInterceptor instance = null;
    private HeaderDynamicInterceptor() {
        ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
        readLock = rwl.readLock();
        writeLock = rwl.writeLock();
    }

    /**
     * Double-checked lazy creation; the volatile instance field lets threads that skip the lock
     * see a fully built object.
     */
    static HeaderDynamicInterceptor getInstance(){
        if (instance == null) {
            synchronized (HeaderDynamicInterceptor.class) {
                if (instance == null) {
                    instance = new HeaderDynamicInterceptor();
                }
                return instance;
            }
        } else {
            return instance;
        }
    }

    public static String add(String name, String value) {
        HeaderDynamicInterceptor headerDynamicInterceptor = getInstance();
        String remove;
        headerDynamicInterceptor.writeLock.lock();
        // put replaces any earlier value for the same name and returns it, or null if the name is
        // new.
        remove = (String) headerDynamicInterceptor.headers.put(name, value);
        headerDynamicInterceptor.writeLock.unlock();
        return remove;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = null;
        readLock.lock();
        // With no headers stored, the original request is sent unchanged and no builder is made.
        if (headers.size() > 0) {
            builder = originalRequest.newBuilder();

            for (Map.Entry<String, String> header : ((Map<String, String>) headers).entrySet()) {
                // addHeader appends, so a request that already has this header name is sent with
                // both values.
                builder.addHeader(header.getKey(), header.getValue());
            }

        }
        // The lock is released before proceeding, so it is not held during the network call.
        readLock.unlock();
        return chain.proceed(builder != null ? builder.build() : originalRequest);
    }
}
