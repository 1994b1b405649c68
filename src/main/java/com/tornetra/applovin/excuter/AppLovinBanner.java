/*
 * Wraps an AppLovin banner view in the shared banner lifecycle of BaseBanner. getBanner builds the
 * AppLovinAdView and its listeners once. onBannerLoad gets the SDK initialised through ExistsCheck
 * and then asks the ad service for the next ad for the zone, and the load listener stores the
 * received ad and reports adLoaded. showBanner then renders the stored ad and sizes the view to
 * full width and a fixed banner height. getBanner has to run before onBannerLoad, because the load
 * checks adView and passes the listener that getBanner creates.
 */
package com.tornetra.applovin.excuter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AppLovinBanner extends BaseBanner {
    /**
     * Created by getBanner and released in onBannerDestroy; while it is null, both load and show
     * report errors.
     */
    private AppLovinAdView adView;
    /**
     * Last ad delivered to adReceived, which showBanner renders; no method here clears it, so a
     * later show renders the same ad again.
     */
    private AppLovinAd applovinAd;
    private AppLovinAdLoadListener adLoadListener;
    private final String logTag = "AppLovinBanner";
    private int bannerSize;

    public AppLovinBanner(Context context, Network network, int bannerSize) {
        super(context, network);
        AdLogUtil.Log().d(logTag, "bannerSize:=" + bannerSize +","+getLogString());
        this.bannerSize = bannerSize;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d(logTag, "destroy " + getLogString());
    }

    @Override
    protected View getBanner() {
        if(adView==null) {
            // The view is bound to the network's code seat id, which loadAdAfterInit also uses as
            // the zone id, and it is built only once until onBannerDestroy clears it.
            adView = new AppLovinAdView(AppLovinAdSize.BANNER, mNetwork.getCodeSeatId());
            // This listener is not attached to the view; loadAdAfterInit hands it to the ad
            // service, so adReceived answers the service's request rather than one made by the
            // view.
            adLoadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    // A null ad is ignored, so neither adLoaded nor a failure is reported for it.
                    if (ad != null) {
                        applovinAd = ad;
                        AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                        adLoaded();
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    AdLogUtil.Log().d("applovin_log", "failedToReceiveAd errorCode = " + errorCode + "," + getLogString());
                    adFailedToLoad(new TAdErrorCode(errorCode, logTag + " --> failedToReceiveAd"));
                }
            };
            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    AdLogUtil.Log().d(logTag, "adDisplayed " + getLogString());
                    // Each display callback counts one impression, while hiding reports nothing.
                    adImpression(null);

                }

                @Override
                public void adHidden(AppLovinAd ad) {

                }
            });
            adView.setAdClickListener((ad) -> handleAdClick(ad));
            adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                @Override
                    public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                    AdLogUtil.Log().d(logTag, "adClosedFullscreen");
                }

                @Override
                public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code) {
                    AdLogUtil.Log().d(logTag, "adFailedToDisplay");
                    onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
                }

                @Override
                public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
                    AdLogUtil.Log().d(logTag, "adLeftApplication");
                }

                @Override
                public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                    AdLogUtil.Log().d(logTag, "adOpenedFullscreen");
                }
            });
        }

        return adView;
    }

    @Override
    protected void onBannerDestroy() {
        if(adView != null) {
            // Destroying the view and dropping the reference lets the next getBanner build a fresh
            // view with new listeners.
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onBannerLoad() {
        if (mNetwork == null || mContext == null) {
            AdLogUtil.Log().w(logTag, "banner load error:" + getLogString() + ", network :" + mNetwork);
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        // The view must already exist from getBanner, because the load listener is created there
        // too.
        if(adView == null){
            AdLogUtil.Log().w(logTag, "load error: bannerAdView is null, " + getLogString());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // The ad is requested only in the callback, after the SDK is initialised for this
        // application id.
        ExistsCheck.initAppLovin(mNetwork.getApplicationId(), (configuration) -> loadAdAfterInit(configuration));
    }

    @Override
    protected void showBanner() {
        if(adView == null || applovinAd == null) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e(logTag, "showBanner failed,adView or applovinAd is null");
            return;
        }
        // The stored ad is made visible and rendered before the view is sized. The height is 90 dp
        // on tablets and 50 dp otherwise, converted to pixels, so at a density of 2 a phone banner
        // is 100 pixels tall.
        adView.setVisibility(View.VISIBLE);
        adView.renderAd(applovinAd);
        boolean isTablet=AppLovinSdkUtils.isTablet(HSCoreUtil.getContext());
        int heightPixels = AppLovinSdkUtils.dpToPx(HSCoreUtil.getContext(), isTablet ? 90 : 50);
        // The cast requires the view's current layout params to be RelativeLayout params; any
        // other type throws ClassCastException.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        // A view not yet attached to a layout has no params, so new RelativeLayout params are
        // made; otherwise only the width and height of the existing ones change.
        if(relativeLayoutParams == null){
            relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPixels);
        }else {
            relativeLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            relativeLayoutParams.height = heightPixels;
        }
        adView.setLayoutParams(relativeLayoutParams);
    }




    private void handleAdClick(AppLovinAd ad) {
        adClicked(null);
    }

    private void loadAdAfterInit(AppLovinSdkConfiguration configuration) {
        try {
            // An exception thrown while requesting becomes a load failure, and failures the SDK
            // reports later arrive through failedToReceiveAd.
            AppLovinSdk.getInstance(HSCoreUtil.getContext()).getAdService().loadNextAdForZoneId(mNetwork.getCodeSeatId(), this.adLoadListener);

        } catch (Exception e) {
            AdLogUtil.Log().e(logTag, "load error: " + e.getMessage());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
        }
    }

}
