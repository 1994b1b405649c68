// Stand-in for the Unity LevelPlay SDK: a full-screen ad; a show posts displayed and closed.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo info;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        LevelPlay.load(adUnitId, loaded -> {
            info = loaded;
            if (listener != null) {
                listener.onAdLoaded(loaded);
            }
        }, error -> {
            if (listener != null) {
                listener.onAdLoadFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return info != null;
    }

    /**
     * In this stub the activity is ignored and nothing appears: displayed and closed are posted
     * back to back, while LevelPlay shows a full-screen ad and reports closed on dismissal.
     */
    public void showAd(Activity activity) {
        LevelPlayAdInfo shown = info;
        info = null;
        LevelPlay.MAIN.post(() -> {
            LevelPlayInterstitialAdListener l = listener;
            if (l == null) {
                return;
            }
            if (shown == null) {
                l.onAdDisplayFailed(new LevelPlayAdError(509, "no ad ready to show"), new LevelPlayAdInfo(adUnitId, 0));
                return;
            }
            l.onAdDisplayed(shown);
            l.onAdClosed(shown);
        });
    }
}
