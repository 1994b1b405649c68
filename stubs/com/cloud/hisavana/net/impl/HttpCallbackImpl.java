// Stand-in for the Hisavana net SDK: an HTTP callback that runs its results on the caller's looper (or inline when synchronous).
package com.cloud.hisavana.net.impl;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Headers;

public abstract class HttpCallbackImpl {
    private final Handler handler;

    protected HttpCallbackImpl() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    protected HttpCallbackImpl(Looper looper) {
        handler = new Handler(looper);
    }

    public HttpCallbackImpl(boolean synchronous) {
        handler = synchronous ? null : new Handler(Looper.getMainLooper());
    }

    public abstract void onResponseHeader(Headers headers);

    public abstract void onSuccess(int statusCode, byte[] responseBody);

    public abstract void onFailure(int statusCode, byte[] responseBody, Throwable error);

    protected void postRunnable(Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
