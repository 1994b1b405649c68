/*
 * Builds a "chestRisk" payload of event type "showRisk" for target "gamead", recording the
 * activity name, the current ad source type and the show interval passed in, with version_type
 * fixed at 1.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;

public final class ChestRiskEvent extends BaseParams {

    public ChestRiskEvent(final String activityName, long showInterval) {
        params.putString("action", "chestRisk");
        params.putString("eventType", "showRisk");
        params.putString("target", "gamead");
        params.putString("activityName", activityName);
        params.putInt("adSourceType", AdConfigHelper.getAdSource());
        params.putInt("version_type", 1);
        params.putLong("showInterval", showInterval);
    }
}
