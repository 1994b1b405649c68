/*
 * Builds a banner analytics event whose params carry target "banner" and, as value, either a
 * caller-given id or the configured banner unit id.
 */
package com.transsion.gamead.proguard;

import android.os.BaseBundle;

import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdManager;

public final class BannerParams extends AdEventBuilder {
    public BannerParams() {
        super();
        this.params.putString("target", "banner");
        final BaseBundle bundle = this.params;
        final String configValue = GameAdManager.placeholder;
        // The no-argument form takes the id from AdConfigHolder.manager.bannerUnitId.
        bundle.putString("value", AdConfigHolder.manager.bannerUnitId);
    }

    /**
     * The id is stored exactly as passed, with no fallback to the configured unit id.
     */
    public BannerParams(String id) {
        super();
        this.params.putString("target", "banner");
        this.params.putString("value", id);
    }
}
