// Stand-in for the configuration the AppLovin SDK reports when it is initialised; the country is
// the device's.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
