/*
 * Loads one Xiaomi native ad for a TopOn unit. It reads position_id, payload and bidtoken from the
 * server extras, has XMATInitManager start the SDK, then starts an XMATNativeAd. That ad's
 * callback hands the result to TopOn's load listener or reports a failure. Bid-token requests and
 * consent go straight to XMATInitManager.
 */
package com.anythink.network.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

/**
 * TopOn's custom native adapter for Xiaomi (Columbus): loads one XMATNativeAd for the unit
 * (position_id) with the bid of TopOn's auction (payload, bidtoken) and hands it to TopOn.
 */
public class XMATAdapter extends CustomNativeAdapter {
    /**
     * Kept after the load so getNetworkPlacementId can report the unit.
     */
    private String placementId;
    /**
     * The ad being loaded or already loaded; destory releases it and clears the field.
     */
    private XMATNativeAd nativeAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        placementId = ATInitMediation.getStringFromMap(serverExtra, "position_id");
        // Without a position id the load fails at once with an empty code, before the SDK is
        // touched.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "xiaomi: position_id is empty");
            return;
        }
        String payload = ATInitMediation.getStringFromMap(serverExtra, "payload");
        String bidToken = ATInitMediation.getStringFromMap(serverExtra, "bidtoken");
        // Init and load both get the application context, so the ad does not hold on to the
        // Context passed in.
        Context applicationContext = context.getApplicationContext();
        // On the first call this starts the SDK with app_id and app_secret; once the SDK has
        // started, initSDK calls onSuccess at once in the same call.
        XMATInitManager.getInstance().initSDK(applicationContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                nativeAd = new XMATNativeAd(applicationContext, new XMATNativeAd.LoadCallbackListener() {
                    @Override
                    public void onSuccess(CustomNativeAd ad) {
                        // If mLoadListener is null, the loaded ad is not passed on.
                        if (mLoadListener != null) mLoadListener.onAdCacheLoaded(ad);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        notifyATLoadFail(code, msg);
                    }
                });
                nativeAd.startLoadAd(applicationContext, placementId, payload, bidToken);
            }

            @Override
            public void onFail(String msg) {
                // An init failure, such as an empty app_id, reaches TopOn with an empty error
                // code.
                notifyATLoadFail("", msg);
            }
        });
    }

    @Override
    public void destory() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return XMATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return XMATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
        // The true flag marks a native request; the manager starts the SDK, then builds the bidder
        // token from position_id.
        XMATInitManager.getInstance().a(context, serverExtra, true, listener);
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        // The manager passes isConsent to the SDK's GDPR setting and returns true; isEUTraffic is
        // not used.
        return XMATInitManager.getInstance().setUserDataConsent(context, isConsent, isEUTraffic);
    }
}
