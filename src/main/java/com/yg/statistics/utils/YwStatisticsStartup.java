/*
 * Gathers platform parameters on a worker thread and hands them to an optional callback. doStartup
 * starts the thread and waits for it to finish. It then sets the shared completion flag and gives
 * the callback the collected parameters, or null if collection threw, on the calling thread. The
 * callback field has to be assigned before doStartup for it to be called.
 */
package com.yg.statistics.utils;

import android.content.Context;

import com.yg.statistics.params.PlatformParams;
import com.yg.statistics.store.DataStore;

import java.util.concurrent.atomic.AtomicBoolean;

public class YwStatisticsStartup {

    public String TAG = "YzStatisticsStartup";
    private AtomicBoolean startupComplete = new AtomicBoolean(false);
    private final Context context;
    public StartupCallback callback;

    public interface StartupCallback {
        void onStartupComplete(PlatformParams params);
    }

    public YwStatisticsStartup(Context context, DataStore dataStore) {
        this.context = context;
    }

    public AtomicBoolean completed() {
        return startupComplete;
    }

    public void doStartup() {
        final ParamsHolder wrapper = new ParamsHolder();
        // The thread is joined at once, so the caller blocks for the whole collection; the thread
        // only isolates the work and its exceptions.
        Thread startupThread =
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            wrapper.setParams(PlatformParams.GetParamsForPlatform(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

        try {
            startupThread.start();
            // join makes the holder's write visible here; if the wait is interrupted, the code
            // goes on with whatever params holds so far.
            startupThread.join();
        } catch (Exception e) {
        }
        // The flag is set even when collection failed, so completed() means the attempt ended, not
        // that it succeeded.
        startupComplete.set(true);
        // A local copy ensures the null check and the call use the same reference if another
        // thread changes the field.
        StartupCallback callback = this.callback;
        if (callback != null) {
            callback.onStartupComplete(wrapper.getParams());
        }
    }

    /**
     * Mutable box that lets the anonymous thread pass its result out, since a local captured by it
     * cannot be reassigned.
     */
    private class ParamsHolder {
        private PlatformParams params;

        public PlatformParams getParams() {
            return params;
        }

        public void setParams(PlatformParams params) {
            this.params = params;
        }
    }
}
