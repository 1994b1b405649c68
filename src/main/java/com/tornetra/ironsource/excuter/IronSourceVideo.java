/*
 * Adapts a LevelPlay rewarded ad to BaseVideo. initVideo builds one listener that turns SDK
 * callbacks, including the reward grant, into the base class's events. onVideoStartLoad waits for
 * ExistsCheck.initIronSource, creates the LevelPlayRewardedAd on the first success with that
 * listener, and loads it. Readiness of that ad drives isLoaded, onVideoShow and onTimeOut, and
 * destroyAd drops both the ad and the listener.
 */
package com.tornetra.ironsource.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

public class IronSourceVideo extends BaseVideo {

    private String logTag = "IronSourceVideo";
    private LevelPlayRewardedAd rewardedAd;
    /**
     * Built in initVideo. The rewarded ad takes whatever this field holds when the ad is first
     * created, so initVideo must run before the first load for callbacks to reach this object.
     */
    private LevelPlayRewardedAdListener rewardedAdListener;

    public IronSourceVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("iron_source_log", "destroy " + getLogString());
        // After this, the next load builds a fresh ad, and that ad gets a listener only if
        // initVideo runs again.
        rewardedAd = null;
        rewardedAdListener = null;
    }

    @Override
    protected void initVideo() {
        // The guard keeps a single listener instance across repeated initVideo calls.
        if (rewardedAdListener == null) {
            rewardedAdListener = new LevelPlayRewardedAdListener() {

                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdLoaded, levelPlayAdInfo=" + levelPlayAdInfo);
                    double revenue = levelPlayAdInfo.getRevenue();
                    // Positive revenue is scaled by 1000 × 100; for example, 0.004 gives 400. Zero
                    // or negative revenue leaves the price unset, and adLoaded still fires.
                    if (revenue > 0) {
                        setEcpmPrice(revenue * 1000 * 100);
                    }
                    adLoaded();
                }

                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                    AdLogUtil.Log().w(logTag, "onAdLoadFailed, levelPlayAdError=" + levelPlayAdError);
                    // SDK load errors are passed on with their own code and message.
                    adFailedToLoad(new TAdErrorCode(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage()));
                }

                @Override
                public void onAdDisplayFailed(@NonNull LevelPlayAdError levelPlayAdError, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdDisplayFailed, levelPlayAdInfo=" + levelPlayAdInfo + ", LevelPlayAdError =" + levelPlayAdError);
                    onAdShowError(new TAdErrorCode(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage()));
                }

                @Override
                public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdDisplayed, levelPlayAdInfo=" + levelPlayAdInfo);
                    adImpression(null);
                }

                @Override
                public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdClicked, levelPlayAdInfo=" + levelPlayAdInfo);
                    adClicked(null);
                }

                // The reward reaches the framework through onReward, separately from adClosed,
                // which comes only from onAdClosed.
                @Override
                public void onAdRewarded(@NonNull LevelPlayReward levelPlayReward, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdRewarded, levelPlayAdInfo=" + levelPlayAdInfo + ", reward = " + levelPlayReward);
                    onReward();
                }

                @Override
                public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdClosed, levelPlayAdInfo=" + levelPlayAdInfo);
                    adClosed();
                }

                // Info changes are ignored entirely and not logged.
                @Override
                public void onAdInfoChanged(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

                }
            };
        }
    }

    @Override
    public boolean isLoaded() {
        // Ready only when the ad exists and the SDK reports it can be shown; false before the
        // first successful init and after destroyAd.
        return rewardedAd != null && rewardedAd.isAdReady();
    }

    @Override
    public void onTimeOut() {
        // If the ad is ready by the time the timer fires, the load is reported as a success rather
        // than a timeout.
        if (isLoaded()) {
            adLoaded();
        } else {
            super.onTimeOut();
        }
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Showing needs a network with a non-empty ad unit, a ready ad and an activity. Any
        // missing piece is reported as ERROR_SHOW_EXCEPTION, and nothing is shown.
        if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && rewardedAd != null && rewardedAd.isAdReady()) {
            if (activity != null) {
                rewardedAd.showAd(activity);
            } else {
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            }
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onVideoStartLoad() {
        if (mNetwork == null) {
            // Fails at once with code 30003, because the app id for init and the ad unit both come
            // from the network.
            adFailedToLoad(new TAdErrorCode(30003, "network is null"));
            return;
        }
        ExistsCheck.initIronSource(mNetwork.getApplicationId(), new LevelPlayInitListener() {
            @Override
            public void onInitFailed(@NonNull LevelPlayInitError levelPlayInitError) {
                // An SDK init failure is reported as a load failure carrying the init error's code
                // and message.
                adFailedToLoad(new TAdErrorCode(levelPlayInitError.getErrorCode(), levelPlayInitError.getErrorMessage()));
            }

            @Override
            public void onInitSuccess(@NonNull LevelPlayConfiguration levelPlayConfiguration) {
                // The rewarded ad is created once and reused, so repeat loads call loadAd on the
                // same object.
                if (rewardedAd == null) {
                    rewardedAd = new LevelPlayRewardedAd(mNetwork.getCodeSeatId());
                    rewardedAd.setListener(rewardedAdListener);
                }
                rewardedAd.loadAd();
            }
        });

    }
}
