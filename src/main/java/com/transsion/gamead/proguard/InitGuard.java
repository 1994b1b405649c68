/*
 * Decides whether the SDK may start here: check rejects a null context, then shouldInit compares
 * this process's name with the package name.
 */
package com.transsion.gamead.proguard;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The SDK starts only in the app's main process.
 */
public final class InitGuard {

    public static boolean check(Context context) {
        return context != null && shouldInit(context);
    }

    public static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Reached when the process list is null or lacks this pid; init is then allowed.
        return true;
    }
}
