/*
 * Keeps the offline config's sourceType: the singleton reads the stored JSON once when the class
 * is initialized, and update stores new JSON and reads it again.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;

/**
 * The local (offline) ad config, kept as "LocalAdConfigInfo"; its sourceType, when it has one,
 * overrides the server's ad source.
 */
public final class LocalSourceHolder {

    public static final LocalSourceHolder instance = new LocalSourceHolder();

    public volatile Integer sourceType;

    private LocalSourceHolder() {
        String json = EncryptSP.getString("LocalAdConfigInfo", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                read(new JSONObject(json));
            } catch (Exception e) {
                // A stored string that isn't valid JSON leaves sourceType null.
                AdLogger.error("GAD_Info", "Can not parse local ad config.");
            }
        }
    }

    public void update(JSONObject offline) {
        EncryptSP.putString("LocalAdConfigInfo", offline.toString());
        read(offline);
    }

    private void read(JSONObject offline) {
        // Null when the key is absent, meaning no override; a value that can't be read as a number
        // gives 0.
        sourceType = offline.has("sourceType") ? offline.optInt("sourceType") : null;
    }
}
