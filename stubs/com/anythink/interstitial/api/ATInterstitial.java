// Stand-in for TopOn (AnyThink): interstitial format; a show posts shown, then closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready, loading;
    private ATAdInfo info;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener l) {
        listener = l;
    }

    public void load() {
        loading = true;
        ATSDK.load(placementId, () -> {
            loading = false;
            info = new ATAdInfo(placementId);
            ready = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        }, e -> {
            loading = false;
            if (listener != null) listener.onInterstitialAdLoadFail(e);
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, ready ? info : null);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        // No full-screen ad is displayed in this stub: shown and closed fire back to back, unlike
        // TopOn, which reports the close only when the user dismisses the ad.
        ATSDK.MAIN.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
