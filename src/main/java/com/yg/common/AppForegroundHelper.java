/*
 * Tracks whether the whole app process is in the foreground through one observer on the process
 * lifecycle. init registers that observer once: onStart clears the static flag and onStop sets it,
 * and isAppInBackground reads the flag. Until init runs, the flag stays false.
 */
package com.yg.common;

import android.app.Application;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * App 前后台状态监听 Helper（基于 ProcessLifecycleOwner）
 * 当前是否在后台：{@link #isAppInBackground()}
 */
public class AppForegroundHelper {
    private static AppForegroundHelper instance;
    private static boolean isAppInBackground = false;

    /**
     * 初始化
     */
    public static void init(Application application) {
        // The instance field serves only as a guard, so repeated init calls do not add more
        // observers.
        if (instance == null) {
            instance = new AppForegroundHelper();
            // Adding the observer goes through the androidx lifecycle registry, which requires the
            // main thread, so init must be called there.
            LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
            lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onStart(LifecycleOwner owner) {
                    isAppInBackground = false;
                }

                @Override
                public void onStop(LifecycleOwner owner) {
                    isAppInBackground = true;
                }
            });
        }
    }

    /**
     * 判断当前是否在后台
     */
    public static boolean isAppInBackground() {
        return isAppInBackground;
    }
}
