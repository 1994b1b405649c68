// Stand-in for TopOn (AnyThink): the base of custom network adapters, which TopOn creates by class
// name. TopOn hands a load its listener through internalLoad and a bid request through
// internalStartBidding.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATBaseAdAdapter {
    protected ATCustomLoadListener mLoadListener;
    protected ATBiddingListener mBiddingListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
        listener.onFailed("no server-side bidding");
    }

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return false;
    }

    /** Whether the adapter bids itself; false leaves the unit to a plain load. */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener listener) {
        return false;
    }

    protected void notifyATLoadFail(String code, String message) {
        if (mLoadListener != null) mLoadListener.onAdLoadError(code, message);
    }

    public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATCustomLoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public final boolean internalStartBidding(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener listener, ATCustomLoadListener loadListener) {
        mBiddingListener = listener;
        mLoadListener = loadListener;
        return startBiddingRequest(context, serverExtra, localExtra, listener);
    }
}
