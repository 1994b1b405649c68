// Stand-in for the Tornetra mediation core's entry: init fetches no cloud config and reports its result on the main thread.
package com.tornetra.mediation.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TAdManager {
    /** Set by tests only: inits report failure and ad loads fail. */
    public static boolean failAll;
    private static AdConfig config;

    public static void init(Context context, AdConfig adConfig) {
        config = adConfig;
        OnCloudCompleteListener l = adConfig.cloudCompleteListener;
        if (l != null) {
            boolean fail = failAll;
            new Handler(Looper.getMainLooper()).post(() -> l.onCloudComplete(fail ? 1 : 0, fail ? "cloud config failed" : ""));
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public interface OnCloudCompleteListener {
        void onCloudComplete(int code, String msg);
    }

    public static class AdConfig {
        String appId;
        boolean testDevice;
        boolean debug;
        OnCloudCompleteListener cloudCompleteListener;
    }

    public static class AdConfigBuilder {
        private final AdConfig config = new AdConfig();

        public AdConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public AdConfigBuilder testDevice(boolean testDevice) {
            config.testDevice = testDevice;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public AdConfigBuilder setCloudCompleteListener(OnCloudCompleteListener l) {
            config.cloudCompleteListener = l;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
