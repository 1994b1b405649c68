// Stand-in for the InMobi SDK: init with consent, and the load every ad object runs (posted on the main looper).
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import org.json.JSONObject;

import java.util.function.Consumer;

public class InMobiSdk {
    /** Set by tests only: init fails, or every load fails. */
    public static boolean failInit;
    public static boolean failLoads;
    /** What the stand-in network bids for each ad it fills. */
    public static double bidValue = 1.25;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static boolean ageRestricted;
    private static JSONObject consent;
    private static LogLevel logLevel = LogLevel.ERROR;

    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    public static void setIsAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }

    public static boolean isAgeRestricted() {
        return ageRestricted;
    }

    public static JSONObject getConsent() {
        return consent;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        consent = consentObject;
        MAIN.post(() -> {
            Error error = failInit || TextUtils.isEmpty(accountId) ? new Error("init failed for account " + accountId) : null;
            initialized = error == null;
            listener.onInitializationComplete(error);
        });
    }

    /** Fills one placement, or fails when the SDK is not up or tests made loads fail. */
    public static void load(Consumer<AdMetaInfo> loaded, Consumer<InMobiAdRequestStatus> failed) {
        MAIN.post(() -> {
            if (!initialized) {
                failed.accept(new InMobiAdRequestStatus("SDK not initialized"));
            } else if (failLoads) {
                failed.accept(new InMobiAdRequestStatus("NO_FILL"));
            } else {
                loaded.accept(new AdMetaInfo(bidValue));
            }
        });
    }
}
