package com.anythink.network.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.bid.BidderTokenProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Starts the Xiaomi (Columbus) SDK for the TopOn adapters, once, with the app id and secret of the
 * unit's server extras, and builds the bids that the adapters' loads hand the SDK.
 */
public class XMATInitManager extends ATInitMediation {
    private static final XMATInitManager instance = new XMATInitManager();
    private boolean initialized;

    public static XMATInitManager getInstance() {
        return instance;
    }

    @Override
    public synchronized void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        if (!initialized) {
            String appId = getStringFromMap(serverExtra, "app_id");
            if (TextUtils.isEmpty(appId)) {
                callback.onFail("xiaomi: app_id is empty");
                return;
            }
            AdGlobalSdk.initialize(context, appId, getStringFromMap(serverExtra, "app_secret"));
            initialized = true;
        }
        callback.onSuccess();
    }

    /**
     * The bid of TopOn's server-side auction (its token and payload), "" when there is no payload.
     */
    public static String a(String bidToken, String payload) {
        if (TextUtils.isEmpty(payload)) return "";
        try {
            return new JSONObject().put("bidToken", bidToken).put("payload", payload).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Hands TopOn the bidder token of the unit (position_id) for its server-side auction.
     */
    public void a(Context context, Map<String, Object> serverExtra, boolean nativeAd, ATBidRequestInfoListener listener) {
        initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    String request = new JSONObject().put("tagid", getStringFromMap(serverExtra, "position_id")).toString();
                    listener.onSuccess(BidderTokenProvider.getBidToken(context, request));
                } catch (JSONException e) {
                    listener.onFailed(e.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                listener.onFailed(message);
            }
        });
    }

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        AdGlobalSdk.setGDPRConsent(isConsent);
        return true;
    }

    @Override
    public String getNetworkName() {
        return "Xiaomi";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }
}
