/*
 * Lazily created singleton that keeps the first registered activity start listener and, when an
 * activity ends, writes 3 into encrypted preferences under a key built from its name and id.
 */
package com.transsion.gamead.policy.activity;

import android.text.TextUtils;

import com.transsion.gamecore.util.EncryptSP;

public final class ActivityPolicy implements CPActivityInterface {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile ActivityPolicy instance;

    public CPActivityInterface.StartActivityInterface startListener;

    public static ActivityPolicy getInstance() {
        ActivityPolicy activityPolicy = instance;
        if (activityPolicy == null) {
            synchronized (ActivityPolicy.class) {
                activityPolicy = instance;
                if (activityPolicy == null) {
                    activityPolicy = new ActivityPolicy();
                    instance = activityPolicy;
                }
            }
        }
        return activityPolicy;
    }

    @Override
    public final void listenerActivityStart(CPActivityInterface.StartActivityInterface startActivityInterface) {
        // Only the first listener is kept, and later calls are ignored.
        if (this.startListener == null) {
            this.startListener = startActivityInterface;
        }
    }

    @Override
    public final void endActivity(String name, int id) {
        EncryptSP.putInt(buildActivityKey(id, name), 3);
    }

    public static String buildActivityKey(int id, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // For name "Promo" and id 7 the key is "Promo._.7"; a null or empty name gives "".
        return name + "._." + id;
    }
}
