package com.transsion.gamead.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdSdkVersion;

/**
 * RiskManager.start posts this 15 s after start. It sends one initRisk event, then releases the
 * manager, so it runs at most once per start.
 */
class RiskManager$ReportInitRiskRunnable implements Runnable {
    final RiskManager riskManager;

    RiskManager$ReportInitRiskRunnable(RiskManager riskManager) {
        this.riskManager = riskManager;
    }

    @Override
    public void run() {
        RiskManager riskManager = this.riskManager;
        Context context = riskManager.context;
        // With no context the event is skipped, but release() still runs.
        if (context != null) {
            String adVersion = AdSdkVersion.get(context);
            String packageName = riskManager.context.getPackageName();
            String str = "";
            try {
                // If the package lookup fails, avn stays an empty string.
                str = riskManager.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            // The session value is the send time in wall-clock milliseconds.
            bundle.putLong("session", System.currentTimeMillis());
            bundle.putString("ad_ver", adVersion);
            bundle.putString("apkg", packageName);
            bundle.putString("avn", str);
            bundle.putString("target", "gamead");
            bundle.putInt("version_type", 1);
            bundle.putString("action", "chestRisk");
            bundle.putString("eventType", "initRisk");
            GameAnalytics.tracker(bundle);
        }
        riskManager.release();
    }
}
