/*
 * Adapts an AppLovin interstitial to the load and show lifecycle of BaseInterstitial.
 * initInterstitial creates the load listener once. onInterstitialStartLoad checks the zone id,
 * initialises the SDK through ExistsCheck and then asks the ad service for the next ad, and the
 * listener stores that ad in applovinAd. onInterstitialShow hands the ad to a dialog it builds on
 * first use and clears the field, so isLoaded turns false. The dialog's listeners report
 * impression, close and click back to the base class.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AppLovinInterstitial extends BaseInterstitial {

    private final String logTag = "AppLovinInterstitial";
    /**
     * Holds the received ad between load and show, and is cleared on a failed load, on show and on
     * destroy.
     */
    private AppLovinAd applovinAd;
    private AppLovinAdLoadListener adLoadListener;
    /**
     * Built on the first show and reused for later shows until destroyAd drops it.
     */
    private AppLovinInterstitialAdDialog adDialog;

    public AppLovinInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        adDialog = null;
        applovinAd = null;
        AdLogUtil.Log().d(logTag, "destroyAd " + getLogString());
    }

    @Override
    protected void initInterstitial() {
        // The listener is made only once, so repeated init calls keep the same instance that each
        // load passes to the ad service.
        if (adLoadListener == null) {
            adLoadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    applovinAd = ad;
                    AdLogUtil.Log().d(logTag, "adReceived " + getLogString());
                    adLoaded();
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    applovinAd = null;
                    AdLogUtil.Log().d(logTag, "failedToReceiveAd " + getLogString());
                    adFailedToLoad(new TAdErrorCode(errorCode, logTag + " --> failedToReceiveAd"));
                }
            };
        }
    }

    @Override
    public boolean isLoaded() {
        // This is true once adReceived has stored an ad, until it is shown, destroyed or a later
        // load fails.
        return applovinAd != null ;
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // A missing ad or activity is reported as a show error, and the activity itself is never
        // passed to the dialog.
        if (applovinAd == null || activity==null) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e(logTag, "onInterstitialShow show error,ad is null");
            return;
        }
        if (adDialog == null) {
            adDialog = AppLovinInterstitialAd.create();
            adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    AdLogUtil.Log().d(logTag, "adDisplayed, " + getLogString());
                    adImpression(null);
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    AdLogUtil.Log().d(logTag, "adDisplayed, " + getLogString());
                    // Hiding the dialog is what reports the close to the base class.
                    adClosed();
                }
            });
            adDialog.setAdClickListener((ad) -> handleAdClick(ad));
            adDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    AdLogUtil.Log().d(logTag, "videoPlaybackBegan, " + getLogString());
                }
                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched)
                {
                    AdLogUtil.Log().d(logTag, "videoPlaybackEnded, " + getLogString());

                }
            });
        }
        // The field is cleared before showing, so isLoaded is false during display and a second
        // show without a new load reports a show error.
        AppLovinAd adToShow = applovinAd;
        applovinAd = null;
        adDialog.showAndRender(adToShow);
    }

    @Override
    protected void onInterstitialStartLoad() {
        // With no network or an empty zone id, this reports a load failure and returns.
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // The ad is requested only in the callback, after the SDK is initialised for this
        // application id.
        ExistsCheck.initAppLovin(mNetwork.getApplicationId(), (configuration) -> loadAdAfterInit(configuration));
    }

    private void loadAdAfterInit(AppLovinSdkConfiguration configuration) {
        try {
            // This uses the listener from initInterstitial. An exception thrown here becomes a
            // load failure, while failures the SDK reports arrive through failedToReceiveAd.
            AppLovinSdk.getInstance(HSCoreUtil.getContext()).getAdService().loadNextAdForZoneId(mNetwork.getCodeSeatId(), this.adLoadListener);
        } catch (Exception e) {
            AdLogUtil.Log().e(logTag, "onInterstitialStartLoad error:" + e.getMessage());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
        }
    }


    private void handleAdClick(AppLovinAd ad) {
        AdLogUtil.Log().d(logTag, "ad click," + getLogString());
        adClicked(null);
    }
}
