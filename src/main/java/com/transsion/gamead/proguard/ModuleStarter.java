package com.transsion.gamead.proguard;

import com.transsion.gamead.analytics.RiskManager;

/**
 * Starts the modules that run beside the ads once init has begun: the watch on ad-network activities.
 */
public final class ModuleStarter {

    public static void start() {
        RiskManager riskManager = AnalyticsHolder.tracker;
        riskManager.registerAdActivities(riskManager.application);
    }
}
