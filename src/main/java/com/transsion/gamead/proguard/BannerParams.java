package com.transsion.gamead.proguard;

import android.os.BaseBundle;

import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.AdConstants;

/**
 * Analytics parameters with target "banner".
 */
public final class BannerParams extends AdEventBuilder {
    public BannerParams() {
        super();
        this.params.putString("target", "banner");
        final BaseBundle bundle = this.params;
        final String configValue = AdConstants.configValue;
        // The no-argument form takes the id from AdConfigHolder.AdEventNames.bannerId.
        bundle.putString("value", AdConfigHolder.AdEventNames.bannerId);
    }

    public BannerParams(String id) {
        super();
        this.params.putString("target", "banner");
        this.params.putString("value", id);
    }
}
