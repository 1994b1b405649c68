package com.transsion.gamead;

import android.content.Context;

/**
 * This SDK's version, as events and the config request send it.
 */
public final class AdSdkVersion {

    public static String get(Context context) {
        return "6.9.0.0";
    }
}
