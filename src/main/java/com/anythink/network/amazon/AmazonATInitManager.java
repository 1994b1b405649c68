/*
 * Shares one manager across TopOn's Amazon adapters. initSDK checks the server extras for an app
 * id, registers it with AdRegistration and then answers the callback; a() hands out bid requests.
 */
package com.anythink.network.amazon;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdRequest;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;

/**
 * Starts Amazon Publisher Services for the TopOn adapter with the app id of the unit's server
 * extras, and makes its bid requests.
 */
public class AmazonATInitManager extends ATInitMediation {
    private static final AmazonATInitManager instance = new AmazonATInitManager();

    public static AmazonATInitManager getInstance() {
        return instance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        String appId = getStringFromMap(serverExtra, "app_id");
        // An absent or empty app_id fails the callback and returns before AdRegistration is
        // touched.
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("Amazon: app_id is empty");
            return;
        }
        // Registration runs on every initSDK call with a non-empty id, because no initialized flag
        // is kept as in XMATInitManager.
        AdRegistration.getInstance(appId, context);
        callback.onSuccess();
    }

    /**
     * Each call builds a new, unconfigured DTBAdRequest, which the caller must set up.
     */
    public DTBAdRequest a() {
        return new DTBAdRequest();
    }

    @Override
    public String getNetworkName() {
        return "Amazon";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }
}
