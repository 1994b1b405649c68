/*
 * Adapts a LevelPlay interstitial to BaseInterstitial. initInterstitial builds one listener that
 * turns SDK callbacks into the base class's events. onInterstitialStartLoad waits for
 * ExistsCheck.initIronSource, creates the LevelPlayInterstitialAd on the first success with that
 * listener, and loads it. isLoaded, onInterstitialShow and onTimeOut all rely on the ad's
 * readiness, and destroyAd drops both the ad and the listener.
 */
package com.tornetra.ironsource.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

public class IronSourceInterstitial extends BaseInterstitial {

    private LevelPlayInterstitialAd interstitialAd;
    private String logTag = "IronSourceInterstitial";

    /**
     * Built in initInterstitial. The ad receives whatever this field holds at the moment it is
     * first created, so initInterstitial must run before the first load for SDK callbacks to reach
     * this object.
     */
    private LevelPlayInterstitialAdListener adListener ;

    public IronSourceInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("iron_source_log", "destroy " + getLogString());
        // With both fields cleared, a later load builds a new ad, and that ad gets a listener only
        // if initInterstitial has run again.
        interstitialAd = null;
        adListener = null ;
    }

    @Override
    protected void initInterstitial() {
        // The guard keeps a single listener instance across repeated init calls.
        if (adListener == null) {
            adListener = new LevelPlayInterstitialAdListener() {
                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdLoaded, levelPlayAdInfo="+levelPlayAdInfo.toString());
                    double revenue = levelPlayAdInfo.getRevenue();
                    // Positive revenue is scaled by 1000 × 100, so 0.0015 gives 150. Otherwise the
                    // price stays unset, and adLoaded is called either way.
                    if (revenue > 0) {
                        setEcpmPrice(revenue * 1000 * 100);
                    }
                    adLoaded();
                }

                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                    AdLogUtil.Log().w(logTag,"onAdLoadFailed, levelPlayAdError="+levelPlayAdError.toString());
                    adFailedToLoad(new TAdErrorCode(levelPlayAdError.getErrorCode(),levelPlayAdError.getErrorMessage()));
                }

                @Override
                public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdDisplayed, levelPlayAdInfo="+levelPlayAdInfo);
                    adImpression(null);
                }

                @Override
                public void onAdDisplayFailed(@NonNull LevelPlayAdError levelPlayAdError, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdDisplayFailed, levelPlayAdInfo="+levelPlayAdInfo +", LevelPlayAdError ="+ levelPlayAdError);
                    onAdShowError(new TAdErrorCode(levelPlayAdError.getErrorCode(),levelPlayAdError.getErrorMessage()));
                }

                @Override
                public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdClicked, levelPlayAdInfo="+levelPlayAdInfo);
                    adClicked(null);
                }

                @Override
                public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdClosed, levelPlayAdInfo="+levelPlayAdInfo);
                    // Closing the ad is the only route to adClosed. Info changes below are only
                    // logged.
                    adClosed();
                }

                @Override
                public void onAdInfoChanged(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().w(logTag, "onAdInfoChanged, levelPlayAdInfo="+levelPlayAdInfo);

                }
            };
        }
    }

    @Override
    public boolean isLoaded() {
        // Ready means the ad object exists and the SDK reports it can be shown. This is false
        // before the first successful init and after destroyAd.
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // Every failed precondition, including a null activity, is reported the same way as
        // ERROR_SHOW_EXCEPTION, and nothing is shown.
        if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && interstitialAd != null && interstitialAd.isAdReady()) {
            if (activity != null) {
                interstitialAd.showAd(activity);
            } else {
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            }
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        if (mNetwork == null) {
            // Fails at once with code 30003 when the network is missing, because both the app id
            // and the ad unit come from it.
            adFailedToLoad(new TAdErrorCode(30003, "network is null"));
            return;
        }

        ExistsCheck.initIronSource(mNetwork.getApplicationId(), new LevelPlayInitListener() {
            @Override
            public void onInitFailed(@NonNull LevelPlayInitError levelPlayInitError) {
                // An SDK init failure becomes a load failure carrying the init error's code and
                // message.
                adFailedToLoad(new TAdErrorCode(levelPlayInitError.getErrorCode(), levelPlayInitError.getErrorMessage()));
            }

            @Override
            public void onInitSuccess(@NonNull LevelPlayConfiguration levelPlayConfiguration) {
                // The ad is created once and then reused, so repeat loads call loadAd on the same
                // object.
                if (interstitialAd == null) {
                    interstitialAd = new LevelPlayInterstitialAd(mNetwork.getCodeSeatId());
                    interstitialAd.setListener(adListener);
                }
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public void onTimeOut() {
        // If the ad is ready by the time the timer fires, the load is reported as a success
        // instead of a timeout.
        if(isLoaded()){
            adLoaded();
        }else{
            super.onTimeOut();
        }
    }

}
