// Stand-in for the AppLovin SDK entry point (the real SDK is not served): initialize posts the
// configuration to its listener on the main looper and marks the SDK initialised.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import com.applovin.impl.StandInAd;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        StandInAd.post(() -> {
            configuration = new AppLovinSdkConfiguration();
            initialized = true;
            Log.i("AppLovin", "SDK initialised (mediation " + config.getMediationProvider() + ")");
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
