/*
 * Creates one RiskManager when the class loads; all three static fields refer to that same
 * instance.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.analytics.RiskManager;

public abstract class AnalyticsHolder {
    public static final RiskManager tracker = new RiskManager();
    public static final RiskManager riskManager = tracker, instance = tracker;
}
