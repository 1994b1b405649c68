// Stand-in for the Hisavana common utils: a one-shot timer on the main looper.
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

public class RunTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fire = this::fire;
    private TimeOutCallback callback;
    private int scheduleTime;

    public interface TimeOutCallback {
        void isTimeOut();
    }

    public void setTimeOutCallback(TimeOutCallback callback) {
        this.callback = callback;
    }

    public void setScheduleTime(int scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void runTimerTask() {
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, scheduleTime);
    }

    public void cancelTimeTask() {
        handler.removeCallbacks(fire);
    }

    private void fire() {
        if (callback != null) {
            callback.isTimeOut();
        }
    }
}
