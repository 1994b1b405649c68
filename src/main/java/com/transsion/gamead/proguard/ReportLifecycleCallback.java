/*
 * Counts activity creations into the RiskManager's reportCount; every other lifecycle callback is
 * empty.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.transsion.gamead.analytics.RiskManager;

/**
 * Counts the activities opened while the initRisk report is pending.
 */
public final class ReportLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    public final RiskManager riskManager;

    /**
     * The count is kept on the RiskManager, not here, so whoever holds that object reads it.
     */
    public ReportLifecycleCallback(RiskManager riskManager) {
        this.riskManager = riskManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Recreations, such as after a configuration change, count again, since each raises
        // onActivityCreated with a new Activity.
        riskManager.reportCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
