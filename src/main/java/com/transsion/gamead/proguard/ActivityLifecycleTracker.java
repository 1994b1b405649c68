/*
 * Reports a risk event when an activity whose class name is in the shared RiskManager's whitelist
 * is created, using the time since the manager's lastReportTime. Only creation is handled; every
 * other lifecycle callback is empty. This class reads lastReportTime and resets it to zero after
 * each whitelisted creation, so the next whitelisted creation reports the sentinel unless the time
 * is set again in between.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.analytics.RiskManager;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final RiskManager tracker;

    public ActivityLifecycleTracker(RiskManager riskManager) {
        this.tracker = riskManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final String name = activity.getClass().getName();
        AdLogger.info("GAD_Info", "onActivityCreated: ".concat(name));
        // Matching is by exact fully qualified class name, as returned by getClass().getName().
        if (this.tracker.activityWhitelist.contains(name)) {
            final long now = SystemClock.elapsedRealtime();
            final long last = this.tracker.lastReportTime;
            final long elapsed = now - last;
            // Example: last = 10,000 ms, now = 13,500 ms, interval = 2,000 ms gives elapsed 3,500,
            // which exceeds the interval, so an event is sent; at or below the interval nothing is
            // sent. With last at zero, elapsed equals the whole elapsedRealtime value, so the
            // sentinel branch runs only once uptime exceeds the interval.
            if (elapsed > this.tracker.reportIntervalMs) {
                // No previous timestamp recorded: report a sentinel duration.
                if (last == 0L) {
                    GameAnalytics.tracker(
                            new ChestRiskEvent(name, 99999L).params);
                } else {
                    GameAnalytics.tracker(
                            new ChestRiskEvent(name, elapsed).params);
                }
            }

            // Reset whether or not an event was sent.
            this.tracker.lastReportTime = 0L;
        }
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
