// Stand-in for the IronSource SDK: the privacy settings pushed before LevelPlay starts.
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    private static final Map<String, String> META_DATA = new HashMap<>();
    private static Boolean consent;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static Boolean getConsent() {
        return consent;
    }

    public static void setMetaData(String key, String value) {
        META_DATA.put(key, value);
    }

    public static String getMetaData(String key) {
        return META_DATA.get(key);
    }

    /** No Play services here, so there is no advertiser id. */
    public static String getAdvertiserId(Context context) {
        return "";
    }
}
