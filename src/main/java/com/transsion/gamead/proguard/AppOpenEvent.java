/*
 * Tracks app-open ad events. The no-argument constructor takes "value" from the global config's
 * app-open unit id, while the other uses the id it is given.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdManager;

public final class AppOpenEvent extends AdEventBuilder {

    public AppOpenEvent() {
        super();
        params.putString("target", "appOpen");
        // reads a static field of GameAdManager, which initialises that class
        String initMarker = GameAdManager.placeholder;
        // AdConfigHolder.config must already be set, because appOpenUnitId is read from it without
        // a null check.
        GameAdManager manager = AdConfigHolder.config;
        params.putString("value", manager.appOpenUnitId);
    }

    public AppOpenEvent(String adId) {
        super();
        params.putString("target", "appOpen");
        params.putString("value", adId);
    }
}
