/*
 * Adds a DEFAULT_CODE of 0 to BaseNativeAd; loading the class queries the "GameBannerAd" log
 * level.
 */
package com.transsion.gamead.proguard;

import android.util.Log;

import com.transsion.gamead.impl.BaseNativeAd;

public abstract class BannerAdConstants extends BaseNativeAd {
    public static final int DEFAULT_CODE = 0;

    static {
        Log.isLoggable("GameBannerAd", Log.VERBOSE);
    }
}
