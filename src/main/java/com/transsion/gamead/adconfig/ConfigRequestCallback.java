/*
 * Handles the reply to the cloud ad-config request. successful() marks that data arrived and
 * reports the ad source and privacy switch. It also stores the raw reply, the offline source
 * settings and a float-ball config built by merging "htmls" into "configs". unsuccessful() logs
 * the failure and reports the error message. end() then reads hasData to either clear the pending
 * config, or schedule it and request the local config, and it may start another fetch. The outcome
 * therefore depends on successful() having run before end().
 */
package com.transsion.gamead.adconfig;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.ConfigCenter;
import com.transsion.gamead.proguard.ConfigLock;
import com.transsion.gamead.proguard.DialogEventTracker;
import com.transsion.gamead.proguard.EventTracker;
import com.transsion.gamead.proguard.IntegerTypeAdapter;
import com.transsion.gamead.proguard.LocalSourceHolder;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.EncryptSP;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the cloud ad-config request. hasData is set only by successful() when isSuccess is
 * true, and end() reads it to choose between the success path and the local fallback.
 */
public final class ConfigRequestCallback extends EncryptCB {
    /**
     * Supplies the EventTracker; when its tracker is null, no events are sent and successful()
     * skips the parsing of abHit, offline, sourceType and privacySwitch.
     */
    public final AdConfigHelper.ConfigFetch owner;
    public boolean hasData;

    public ConfigRequestCallback(AdConfigHelper.ConfigFetch owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void end(int state, boolean isSuccess) {
        // The counter bumped on each end() is the one checked below, so once it reaches 5, end()
        // starts no further fetch.
        AdConfigHelper.incrementRefCount();
        // Fetch state becomes 2 when data arrived and 0 when it did not.
        AdConfigHelper.setFetching(this.hasData ? 2 : 0);
        if (this.hasData) {
            AdConfigHelper.clearPendingConfig();
            // Data arrived but isSuccess is false, so it is reported as data_error rather than
            // net_error.
            if (!isSuccess) {
                EventTracker tracker = owner.tracker;
                if (tracker != null) {
                    GameAnalytics.tracker(tracker.build("data_error", "").bundle);
                }
            }
        } else {
            AdConfigHelper.schedulePendingConfig();
            EventTracker tracker = owner.tracker;
            if (tracker != null) {
                GameAnalytics.tracker(tracker.build("net_error", "").bundle);
            }
            AdConfigHelper.requestLocalConfig();
        }
        // The retry does not look at hasData, so it can follow a success as well as a failure, as
        // long as the count is under 5 and the net state is not -1.
        if (AdConfigHelper.refCount < 5 && NetStateSync.getNetState() != -1) {
            AdConfigHelper.fetchAdConfigAsync(owner.tracker);
        }
    }

    @Override
    public final void successful(boolean isSuccess, int unionCode, String result) {
        AdLogger.debug("GAD_Process", "Service data = " + result);
        if (isSuccess) {
            this.hasData = true;
        }
        // hasData is already true at this point even when result is null, so end() takes the
        // success path for a null body.
        if (isSuccess && result != null) {
            // Any exception here is logged and swallowed, and saveAdConfig and the float-ball
            // parsing below still run.
            if (this.owner.tracker != null) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    String abHit = jSONObject.optString("abHit");
                    // The literal text "null" is treated like an empty value and not stored.
                    if (!TextUtils.isEmpty(abHit) && !abHit.equals("null")) {
                        EncryptSP.putString("key_var_id", abHit);
                    }
                    AdConfigHelper.saveOfflineSettings(jSONObject);
                    JSONObject offline = jSONObject.optJSONObject("offline");
                    if (offline == null) {
                        AdLogger.warn("GAD_Info", "Can not get offline config.");
                    } else {
                        LocalSourceHolder.instance.update(offline);
                    }
                    // A missing sourceType reads as -1. Then 2 maps to admob, 3 to topon, -1 to
                    // unknown, and any other value, including 1, to tornetra.
                    int sourceType = jSONObject.optInt("sourceType", -1);
                    if (sourceType == 1) {
                        AdConfigHelper.preloadHsSdk();
                    }
                    AdLogger.info("GAD_Process", "Get the ad source from cloud is = " + sourceType);
                    String sourceName = sourceType == 2 ? "admob" : sourceType == 3 ? "topon" : sourceType == -1 ? "unknown" : "tornetra";
                    EventTracker tracker = this.owner.tracker;
                    GameAnalytics.tracker(tracker.build("success", sourceName).bundle);
                    // getInt throws when privacySwitch is missing, and the catch takes that; by
                    // then the success event has already been sent.
                    DialogEventTracker.track("privacy", "request", "success", String.valueOf(jSONObject.getInt("privacySwitch")));
                } catch (Exception e) {
                    AdLogger.error("GAD_Info", "Can not parse data from service. Error message = " + e.getMessage());
                }
            }
            // The raw reply is stored before float-ball parsing, so it is kept even if "configs"
            // or "htmls" is malformed.
            AdConfigHelper.saveAdConfig(result);
            try {
                JSONObject jSONObject = new JSONObject(result);
                JSONObject configs = jSONObject.has("configs") ? jSONObject.getJSONObject("configs") : null;
                JSONObject htmls = jSONObject.has("htmls") ? jSONObject.getJSONObject("htmls") : null;
                // Both objects are required; an html key with the same name as a config key
                // overwrites it.
                if (configs != null && htmls != null) {
                    // Merge the html entries into the float ball config
                    Iterator<String> keys = htmls.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        configs.put(key, htmls.get(key));
                    }
                    FloatBallConfig config = new GsonBuilder().registerTypeAdapter(int.class, new IntegerTypeAdapter())
                            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter()).create()
                            .fromJson(configs.toString(), FloatBallConfig.class);
                    ConfigLock lock = ConfigCenter.instance;
                    // The dispatch task is created and queued while holding the ConfigCenter lock,
                    // and the lock object itself is passed to the task.
                    synchronized (lock) {
                        BackgroundTaskPool.execute(new AdConfigHelper.FloatBallConfigDispatch(lock, 200, config));
                    }
                    // The merged JSON, with the html entries included, is what gets persisted.
                    EncryptSP.putString("sp.key.float_ball_config", configs.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void unsuccessful(int code, String message, String body) {
        super.unsuccessful(code, message, body);
        AdLogger.warn("GAD_Process", "Request cloud config error, the message = " + message + " body = " + body);
        // The fail event carries the error message, not the body.
        DialogEventTracker.track("privacy", "request", "fail", message);
    }
}
