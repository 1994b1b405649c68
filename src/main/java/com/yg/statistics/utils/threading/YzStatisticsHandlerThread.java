package com.yg.statistics.utils.threading;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's background thread; tasks posted after start() run on its looper in order.
 */
public class YzStatisticsHandlerThread extends HandlerThread implements IThreading {
    private Handler handler;

    public YzStatisticsHandlerThread(String name) {
        super(name);
    }

    @Override
    public synchronized boolean post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler.post(runnable);
    }
}
