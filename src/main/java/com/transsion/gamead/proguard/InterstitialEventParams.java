/*
 * Builds analytics bundles for interstitial events. The constructor fixes the target, version and
 * source keys, and per-event keys are then overwritten on the same bundle.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

public final class InterstitialEventParams extends AdEventBuilder {

    public InterstitialEventParams(String adUnitId, String psAdVer) {
        bundle.putString("target", "interstitial");
        if (!TextUtils.isEmpty(adUnitId)) {
            bundle.putString("value", adUnitId);
        }
        bundle.putInt("version_type", 1);
        bundle.putString("source", "ps");
        bundle.putString("psAdVer", psAdVer);
    }

    /**
     * A null code or result leaves any earlier value for that key in the bundle; e.g.
     * withAction("show", null, 1) after loadFailed(3, msg) still carries code 3.
     */
    public final InterstitialEventParams withAction(String action, Integer code, Integer result) {

        bundle.putString("action", action);

        if (null != code) {
            bundle.putInt("code", code);
        }

        if (null != result) {
            bundle.putInt("result", result);
        }
        return this;
    }

    public final InterstitialEventParams loadFailed(int code, String message) {
        bundle.putString("action", "load");
        // result 0 marks the load as failed.
        bundle.putInt("result", 0);
        // -10000 means there is no error code to record
        if (code != -10000) {
            bundle.putInt("code", code);
        }
        if (!TextUtils.isEmpty(message)) {
            bundle.putString("msg", message);
        }

        return this;
    }
}
