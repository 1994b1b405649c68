/*
 * Tracks whether the app is in the foreground by counting started activities through application
 * lifecycle callbacks. A start from zero, or while not yet marked foreground, arms a switch; the
 * next resume completes it with a new session id, but only if the screen is interactive. Other
 * starts save the use duration, and every start records an active timestamp. A stop caused by a
 * configuration change sets a flag so the matching restart leaves the count alone. The stop that
 * brings the count to zero marks background, saves duration, records exit time and reports app
 * exit.
 */
package com.yg.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.yg.statistics.store.DataStore;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.Calendar;
import java.util.Date;

public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private String TAG = "ActivityLifeCycle";
    /**
     * Started activities not yet stopped, not counting restarts after a configuration change; zero
     * means the app is in the background.
     */
    private int foregroundActivityCount = 0;
    private boolean isChangingConfigActivity = false;
    /**
     * Armed by a start from background and cleared by the first resume after the app is marked
     * foreground.
     */
    private boolean willSwitchToForeground = false;
    private boolean isForegroundNow = false;

    private long appUseReduceTime = 0;
    private long appStartTime = 0;

    public static long lastCheckTime = 0;
    private long runTimeThisDay = 0;
    private long foregroundTs;

    private String lastPausedActivityName;
    private int lastPausedActivityHashCode;
    private long lastPausedTime;

    private com.yg.statistics.YwAppUseDurationManager appUseDurationMgr;
    private DataStore dataStore;

    public ActivityLifeCycle(DataStore dataStore) {
        super();
        this.dataStore = dataStore;
        // The stored run time key is reset to zero each time this object is built, before the
        // duration manager is initialised with the same store.
        dataStore.putLong("yzAppRunTime", 0);
        appUseDurationMgr = YwAppUseDurationManager.getIntance();
        appUseDurationMgr.init(dataStore);
    }

    /**
     * 返回以毫秒为单位的当日零点时间戳
     */
    private long getTodayStartTime() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        // The set() calls leave the current milliseconds in place, so dividing by 1000 and
        // multiplying back drops them; a time ending in 456 ms ends in 000.
        return ( todayStart.getTimeInMillis() /1000 * 1000);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        //1、activity 从background转向foreground
        if ((foregroundActivityCount == 0) || !isForegroundNow) {
            willSwitchToForeground = true;

        } else {
            //向前台tab切换、退出当前窗口都不算切到后台
            appUseDurationMgr.saveAppUseDuration();

        }
        // Recorded on every start, including the restart that follows a rotation.
        appUseDurationMgr.saveActiveTs(System.currentTimeMillis());

        //2、处理横竖屏切换
        if (isChangingConfigActivity) {
            isChangingConfigActivity = false;
            return;
        }

        //3、横竖切换不影响foregroundActivityCount的值
        foregroundActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        addAppUseReduceTimeIfNeeded(activity);

        if (willSwitchToForeground ) {
            // With the screen off the app is not marked foreground and the flag stays armed, so a
            // later resume can still open the session.
            if (isInteractive(activity)) {
                isForegroundNow = true;
                YwStatisticsUtils.createSessionId();
            }
        }

        if (isForegroundNow) {

            willSwitchToForeground = false;

        }
    }

    /**
     * 最后一个非横竖屏切换的Activity停止时，视为应用切到后台
     */
    @Override
    public void onActivityStopped(Activity activity) {
        addAppUseReduceTimeIfNeeded(activity);
        // A rotation stops and restarts the activity; skipping the decrement here balances the
        // skipped increment in onActivityStarted.
        if (activity.isChangingConfigurations()) {
            isChangingConfigActivity = true;
            return;
        } else {
            --foregroundActivityCount;
            // Starting B over A gives 2, and A's stop gives 1; only the last remaining stop
            // reaches 0.
            if (foregroundActivityCount == 0) {
                isForegroundNow = false;
                appUseDurationMgr.saveAppUseDuration();
                YwStatisticsUtils.updateAppExitTime(System.currentTimeMillis());
                YwStatisticsEventManager.appExit();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Remembered so the next resume or stop of this exact instance can measure how long it was
        // paused.
        lastPausedActivityName = getActivityName(activity);
        lastPausedActivityHashCode = activity.hashCode();
        lastPausedTime = System.currentTimeMillis();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    private String getActivityName(Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    /**
     * 同一Activity暂停超过1秒后再回调时，累计暂停时长，并清空上次暂停记录
     */
    private void addAppUseReduceTimeIfNeeded(Activity activity) {
        String currName = getActivityName(activity);
        // Both class name and hashCode must match, so another instance of the same class is not
        // counted. Paused at 10,000 ms and resumed at 12,500 ms adds 2,500; a gap of 800 ms adds
        // nothing.
        if (currName.equals(lastPausedActivityName)) {
            if (activity.hashCode() == lastPausedActivityHashCode) {
                long currTime = System.currentTimeMillis();
                if (currTime - lastPausedTime > 1000) {
                    appUseReduceTime += (currTime - lastPausedTime);
                }
            }
        }

        // Cleared on every call so each pause is counted at most once; a stop after the resume
        // finds no record.
        lastPausedActivityHashCode = -1;
        lastPausedActivityName = null;
        lastPausedTime = 0;
    }

    private boolean isInteractive(Context context) {
        // PowerManager's screen-on state decides whether a resume counts as coming to the
        // foreground.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }
}
