/*
 * Gives the process one background thread with its own message loop. Callers pass Runnables
 * through post or postDelay, and they run one at a time on that thread.
 */
package com.cloud.tornetra.net.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs tasks on a shared background {@link HandlerThread}.
 */
public class CommonWorkThread {
    private static final String WORK_THREAD_NAME = "common_work_thread";
    private final Handler mWorkHandler;


    public static CommonWorkThread getInstance() {
        // The first call loads WorkThreadHolder, which builds the instance and starts the thread.
        // Class initialization makes this happen only once, even with concurrent callers.
        return CommonWorkThread.WorkThreadHolder.instance;
    }

    
    public void post(Runnable runnable) {
        if (null != mWorkHandler) {
            mWorkHandler.post(runnable);
        }
    }

    
    public void postDelay(Runnable runnable, long delay) {
        if (null != mWorkHandler) {
            // The delay is in milliseconds, as Handler.postDelayed expects.
            mWorkHandler.postDelayed(runnable, delay);
        }
    }

    // Lazily created singleton holder
    private static class WorkThreadHolder {
        private static final CommonWorkThread instance = new CommonWorkThread();
    }

    private CommonWorkThread() {
        HandlerThread handlerThread = new HandlerThread(WORK_THREAD_NAME);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper());
    }
}
