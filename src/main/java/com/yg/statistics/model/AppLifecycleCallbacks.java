/*
 * Follows activity lifecycle events to measure how long the app is in the foreground and to submit
 * collected statistics. A main-thread timer drives the UsageTracker every 2 seconds. When no
 * activity is started, or the last activity is destroyed, or the process shuts down, the code
 * records a "sys_event_duration" event with the tracked total and asks YwStatisticsEventManager
 * for a final submission. The mHasSubmittedFinalData flag lets the background path and the exit
 * path submit only once between resets. Creating, starting or resuming an activity after a
 * submission clears the flags, so the next session can submit again.
 */
package com.yg.statistics.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yg.statistics.YwStatisticsEventManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final String TAG = "AppLifecycleCallbacks";

    private final Set<Activity> mActivitySet = new HashSet<>();
    /**
     * compareAndSet(false, true) lets only the first caller submit. A later caller sees true and
     * skips until a lifecycle callback clears the flag.
     */
    private final AtomicBoolean mHasSubmittedFinalData = new AtomicBoolean(false);
    private boolean mHasTriggeredAppExit = false;

    UsageTracker usageTracker = null;
    private Handler timerTaskHandler = null;
    /**
     * Matches the 2 seconds that UsageTracker.updateTotalTime adds on each call, so the total
     * counts foreground seconds.
     */
    private long iDelay=2000;
    private Runnable timerTaskRunnable =null;

    public AppLifecycleCallbacks(Context context) {
        this.usageTracker = new UsageTracker(context);
        // Sets a start time only if none was loaded from preferences.
        usageTracker.startTracking();
        mHandler = new Handler(Looper.getMainLooper());
        mBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                mIsInBackground = true;
                triggerBackgroundSubmit();
            }
        };
        mIsInBackground = false;

        this.timerTaskHandler = new Handler(Looper.getMainLooper());
        // Reposts itself after each run. While in the foreground, each tick saves the current end
        // time and adds 2 to the total; in the background it clears the in-memory start time.
        timerTaskHandler.post(timerTaskRunnable = new Runnable() {
            @Override
            public void run() {
                usageTracker.stopTracking();
                usageTracker.updateTotalTime();
                timerTaskHandler.postDelayed(this, iDelay);
            }
        });

        registerShutdownHook();
    }

    private void registerShutdownHook() {
        // Runs on process shutdown only if no exit was triggered yet, then sleeps 3 seconds before
        // the hook thread ends.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!mHasTriggeredAppExit) {
                triggerAppExit();
                try {
                    TimeUnit.SECONDS.sleep(3);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "YwShutdownHook"));
    }

    private void triggerAppExit() {
        if (mHasTriggeredAppExit) {
            return;
        }

        // Set before submitting, so a second call returns at the check above.
        mHasTriggeredAppExit = true;

        if (mHasSubmittedFinalData.compareAndSet(false, true)) { // true, when submitData is inactive
            YwStatisticsEventManager.eventWithNameAndValue("sys_event_duration", usageTracker.getTotalTime());
            YwStatisticsEventManager.submitFinalData();
        }
        // Runs even when the background path already submitted and the compareAndSet above failed.
        YwStatisticsEventManager.shutdownExecutor();
    }
    private void triggerBackgroundSubmit() {
        if (mHasSubmittedFinalData.compareAndSet(false, true)) {
            // The runnable arrives on the main looper, so the submission is moved to its own
            // thread.
            new Thread(() -> {
                YwStatisticsEventManager.eventWithNameAndValue("sys_event_duration", usageTracker.getTotalTime());
                YwStatisticsEventManager.submitFinalData();
            }, "YwBackgroundSubmit").start();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        synchronized (mActivitySet) {
            mActivitySet.add(activity);
        }
        // A new activity reopens the session, so a later exit or background can submit again.
        mHasTriggeredAppExit = false;
        mHasSubmittedFinalData.set(false);
        mIsInBackground = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mActivitySet) {
            mActivitySet.remove(activity);
            // Excludes destruction caused by a configuration change, such as rotation, where the
            // activity is recreated right away.
            if (mActivitySet.isEmpty() && !activity.isChangingConfigurations()) { // when all Activities destroyed
                triggerAppExit();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        usageTracker.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        usageTracker.onActivityResumed(activity);
        // Cancels a background submit posted by onActivityStopped that has not run yet.
        mHandler.removeCallbacks(mBackgroundRunnable);
        if (mIsInBackground) {
            mIsInBackground = false;
            mHasSubmittedFinalData.set(false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        mHandler.removeCallbacks(mBackgroundRunnable);
        if (mIsInBackground) {
            mIsInBackground = false;
            mHasSubmittedFinalData.set(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at 0, so a stop with no matching start cannot make the count negative.
        mStartedCount = Math.max(0, mStartedCount - 1);
        if (mStartedCount == 0) {
            // Posted only when no activity is started. Even with zero delay, the submit waits for
            // a later main-loop pass, so a start or resume that arrives first removes it.
            mHandler.postDelayed(mBackgroundRunnable, 0);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    // 提交数据的 Handler 和 Runnable
    private Handler mHandler;
    private Runnable mBackgroundRunnable;
    private boolean mIsInBackground;
    private int mStartedCount;
    private static final long MAX_BACKGROUND_TIME = 0;
}
