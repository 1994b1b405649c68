// Part of the AppLovin MAX stand-in: the ad and error objects its loads hand out, and the
// switch (set only by tests) that makes every load fail.
package com.applovin.impl;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class StandInAd implements MaxAd, MaxError {
    public static final String NETWORK = "AppLovin";
    public static boolean failLoads = false;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final int code;
    private final String message;

    public StandInAd(String adUnitId) {
        this(adUnitId, 0, "");
    }

    private StandInAd(String adUnitId, int code, String message) {
        this.adUnitId = adUnitId;
        this.code = code;
        this.message = message;
    }

    public static MaxError error(int code, String message) {
        return new StandInAd(null, code, message);
    }

    public static MaxError noFill() {
        return error(204, "No Fill");
    }

    public static void post(Runnable r) {
        MAIN.post(r);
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
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
