// Part of the AppLovin MAX stand-in: the ad, error and reward objects its loads hand out, the
// revenue each impression pays, and the switch (set only by tests) that makes every load fail.
package com.applovin.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;

public class StandInAd implements MaxAd, MaxError, MaxReward {
    public static final String NETWORK = "AppLovin";
    public static boolean failLoads = false;
    /** What one impression pays, in USD. */
    public static double revenue = 0.001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final MaxAdFormat format;
    private final int code;
    private final String message;

    public StandInAd(String adUnitId, MaxAdFormat format) {
        this(adUnitId, format, 0, "");
    }

    private StandInAd(String adUnitId, MaxAdFormat format, int code, String message) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.code = code;
        this.message = message;
    }

    public static MaxError error(int code, String message) {
        return new StandInAd(null, null, code, message);
    }

    public static MaxError noFill() {
        return error(204, "No Fill");
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Prints each ad callback as it happens, under the tag "AppLovin". */
    public static void log(MaxAdFormat format, String adUnitId, String what) {
        Log.i("AppLovin", format.getLabel() + " " + adUnitId + " " + what);
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
