/*
 * Runs tasks on one long-lived background thread that is created lazily as a singleton. Callers
 * obtain it through getInstance and then call post or postDelay. Both methods hand work to the
 * same handler, so tasks run one at a time in queue order.
 */
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class DbThread {

    private static final String WORK_THREAD_NAME = "h_db_thread";

    private final Handler mWorkHandler;

    private DbThread() {
        HandlerThread workThread = new HandlerThread(WORK_THREAD_NAME);
        workThread.start();
        mWorkHandler = new Handler(workThread.getLooper());
    }

    /**
     * The JVM initializes this holder class, which starts the worker thread, only on the first
     * getInstance call, and class initialization guarantees this happens once.
     */
    private abstract static class InstanceHolder {
        private static final DbThread instance = new DbThread();
    }

    public static DbThread getInstance() {
        return DbThread.InstanceHolder.instance;
    }

    public void post(Runnable action) {
        try {
            if (mWorkHandler == null || action == null) {
                return;
            }
            // A call made on the worker itself runs inline instead of being queued behind the
            // current task. Exceptions from an inline run are caught and logged below.
            if (mWorkHandler.getLooper().equals(Looper.myLooper())) {
                action.run();
            } else {
                mWorkHandler.post(action);
            }
        } catch (Exception e) {
            Log.e(WORK_THREAD_NAME, "posted task failed", e);
        }
    }

    /**
     * Always queues the task, even when called on the worker thread itself, and the delay counts
     * from the moment of the call.
     */
    public void postDelay(Runnable action, long delayMillis) {
        if (mWorkHandler == null || action == null) {
            return;
        }
        mWorkHandler.postDelayed(action, delayMillis);
    }
}
