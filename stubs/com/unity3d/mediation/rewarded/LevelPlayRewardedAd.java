// Stand-in for the Unity LevelPlay SDK: a full-screen ad; a show posts displayed, rewarded and closed.
package com.unity3d.mediation.rewarded;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private LevelPlayAdInfo info;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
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

    public void showAd(Activity activity) {
        LevelPlayAdInfo shown = info;
        info = null;
        LevelPlay.MAIN.post(() -> {
            LevelPlayRewardedAdListener l = listener;
            if (l == null) {
                return;
            }
            if (shown == null) {
                l.onAdDisplayFailed(new LevelPlayAdError(509, "no ad ready to show"), new LevelPlayAdInfo(adUnitId, 0));
                return;
            }
            l.onAdDisplayed(shown);
            // The reward here is always one "reward", and it comes with no ad watched, while
            // LevelPlay gives the reward configured for the ad unit after the ad is seen.
            l.onAdRewarded(new LevelPlayReward("reward", 1), shown);
            l.onAdClosed(shown);
        });
    }
}
