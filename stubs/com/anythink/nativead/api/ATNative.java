// Stand-in for TopOn (AnyThink): loads native ads for one placement and hands out the loaded one;
// its status tells whether one is loading or ready and at what price.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private ATNativeNetworkListener listener;
    private NativeAd loaded;
    private boolean loading;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setAdListener(ATNativeNetworkListener l) {
        listener = l;
    }

    public void makeAdRequest() {
        loading = true;
        ATSDK.load(placementId, () -> {
            loading = false;
            loaded = new NativeAd(placementId);
            listener.onNativeAdLoaded();
        }, e -> {
            loading = false;
            listener.onNativeAdLoadFail(e);
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, loaded == null ? null : loaded.getAdInfo());
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
