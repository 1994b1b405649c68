/*
 * Keeps one process-wide instance, built from the application context on the first getInstance
 * call. gatherConsent asks UMP to refresh the consent information and then to load the form only
 * when it is required. canRequestAds reports UMP's current answer at the moment it is called.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The GDPR consent flow over Google's UMP: refresh the consent information, show the form where
 * it is required, then answer once with the form's error, if any.
 */
public class ConsentManager {
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static synchronized ConsentManager getInstance(Context context) {
        // Later calls ignore their context and return the instance built first.
        if (instance == null) instance = new ConsentManager(context.getApplicationContext());
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // A refresh error goes straight to the listener and no form is loaded. After a successful
        // refresh, the listener gets the form's error, or null when there was none.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
