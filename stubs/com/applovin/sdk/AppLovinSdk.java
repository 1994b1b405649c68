// Stand-in for the AppLovin SDK entry point (the real SDK is not served).
package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.StandInAd;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private boolean initialized;
    private final AppLovinAdService adService = new AppLovinAdService();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Starts the SDK with the key from the app's manifest; the listener hears on the main looper. */
    public void initializeSdk(SdkInitializationListener listener) {
        StandInAd.post(() -> {
            initialized = true;
            listener.onSdkInitialized(configuration);
        });
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
