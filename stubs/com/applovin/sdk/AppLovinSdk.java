// Stand-in for the AppLovin SDK entry point (the real SDK is not served): initialising posts the
// configuration to the listener on the main looper and marks the SDK initialised.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import com.applovin.impl.StandInAd;

public class AppLovinSdk {
    public static final int VERSION_CODE = 13000099;
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private boolean initialized;
    private Context context;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        if (instance.context == null) instance.context = context.getApplicationContext();
        return instance;
    }

    /** The application context the SDK was first asked for with. */
    public Context getContext() {
        return context;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        StandInAd.post(() -> {
            initialized = true;
            Log.i("AppLovin", "SDK initialised (mediation " + config.getMediationProvider() + ")");
            if (listener != null) listener.onSdkInitialized(configuration);
        });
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
