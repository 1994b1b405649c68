/*
 * Adapts an AppLovin incentivized interstitial to the lifecycle of BaseVideo. initVideo builds the
 * ad object for the network's zone and creates each of the five listeners once. onVideoStartLoad
 * initialises the SDK through ExistsCheck and then preloads with the load listener, which stores
 * the received ad. onVideoShow passes that ad and the other four listeners to show, then clears
 * it. Those listeners report reward, impression, close and click to the base class, and initVideo
 * has to run before any load.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import java.util.Map;

public class AppLovinVideo extends BaseVideo {

    /**
     * Only this listener goes to preload; the other four are passed on each show.
     */
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;
    private AppLovinAdRewardListener rewardListener;
    private final String logTag = "AppLovinVideo";
    private AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * Ad delivered by the load listener; onVideoShow consumes it and a failed load clears it.
     * destroyAd leaves it set, but isLoaded and show also need incentivizedAd, which destroyAd
     * drops.
     */
    private AppLovinAd applovinAd;

    public AppLovinVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Dropping the ad object makes isLoaded false until initVideo builds a new one.
        incentivizedAd = null;
        AdLogUtil.Log().d(logTag, "destroyAd " + getLogString());
    }

    @Override
    protected void initVideo() {
        if (incentivizedAd == null && mNetwork != null) {
            // Without a network no ad object is made, and onVideoStartLoad reports the failure.
            incentivizedAd = new AppLovinIncentivizedInterstitial(mNetwork.getCodeSeatId());
        }


        if (rewardListener == null) {
            // Only a verified reward calls onReward; over-quota, rejected and failed-validation
            // results report nothing.
            rewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                    AdLogUtil.Log().d(logTag, "userRewardVerified " + getLogString());
                    onReward();
                }

                @Override
                public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {

                }

                @Override
                public void validationRequestFailed(AppLovinAd ad, int responseCode) {

                }
            };
        }

        if (playbackListener == null) {
            // Playback start and end are received, but nothing is reported for them.
            playbackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched)
                {

                }
            };
        }

        if (displayListener == null) {
            displayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    AdLogUtil.Log().d(logTag, "adDisplayed, " + getLogString());
                    adImpression(null);
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    AdLogUtil.Log().d(logTag, "adDisplayed, " + getLogString());
                    // Hiding the ad is what reports the close to the base class.
                    adClosed();
                }
            };
        }
        if (clickListener == null) {
            // Clicks go through handleAdClick, which logs and reports the click without passing
            // the ad on.
            clickListener = (ad)->handleAdClick(ad);
        }
        if (loadListener == null) {
            loadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    AdLogUtil.Log().d(logTag, "adReceived "+getLogString());
                    applovinAd = ad;
                    adLoaded();
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    AdLogUtil.Log().d(logTag, "failedToReceiveAd i = " + errorCode + getLogString());
                    applovinAd = null;
                    adFailedToLoad(new TAdErrorCode(errorCode, logTag + " --> failedToReceiveAd"));
                }
            };
        }
    }

    @Override
    public boolean isLoaded() {
        // This becomes true only once the ad object exists and an ad has been received, until
        // it is shown or a later load fails.
        return incentivizedAd != null && applovinAd != null;
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Showing needs an ad from adReceived as well as the ad object; the same listener set is
        // passed on every show, and an ad is shown once.
        if (incentivizedAd != null && applovinAd!=null) {
            AppLovinAd adToShow = applovinAd;
            applovinAd = null;
            incentivizedAd.show(adToShow, rewardListener, playbackListener, displayListener, clickListener);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e(logTag, "onVideoShow,incentivizedInterstitial is null");
        }
    }

    @Override
    protected void onVideoStartLoad() {
        // With no network, or if initVideo has not run, incentivizedAd is null and the load
        // reports a failure.
        if (mNetwork == null || incentivizedAd == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // Preloading happens only in the callback, after the SDK is initialised for this
        // application id.
        ExistsCheck.initAppLovin(mNetwork.getApplicationId(), (configuration) -> loadAdAfterInit(configuration));
    }



    private void handleAdClick(AppLovinAd ad) {
        AdLogUtil.Log().d(logTag, "ad click, " + getLogString());
        adClicked(null);
    }

    private void loadAdAfterInit(AppLovinSdkConfiguration configuration) {
        try {
            // The ad object was bound to the zone id in initVideo, so only the listener is passed
            // here, and an exception thrown while preloading becomes a load failure.
            this.incentivizedAd.preload(this.loadListener);
        } catch (Exception e) {
            AdLogUtil.Log().e(logTag, "onVideoStartLoad,initAppLovin error:" + e.getMessage());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
        }
    }

}
