/*
 * Wraps a LevelPlay banner view as a BaseBanner and turns the SDK's callbacks into the base
 * class's loaded, failed, impression, click and show-error events. getBanner creates the view
 * lazily and must run before onBannerLoad, which fails at once if no view exists yet. Otherwise
 * onBannerLoad waits for ExistsCheck.initIronSource to succeed and then calls loadAd on the view.
 * The view is kept in bannerAdView from creation until destroy.
 */
package com.tornetra.ironsource.excuter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

public class IronSourceBanner extends BaseBanner {

    private LevelPlayBannerAdView bannerAdView;

    private String logTag = "IronSourceInterstitial" ;
    private final int adSizeType;

    public IronSourceBanner(Context context, Network network, int adSizeType) {
        super(context, network);
        this.adSizeType = adSizeType;
    }

    @Override
    protected View getBanner() {
        // The context is held weakly. If it has been cleared or the network is missing, no view is
        // built and whatever view already exists is returned, which may be null.
        Context context = mContext == null ? null : mContext.get();
        if (context == null || mNetwork == null) {
            return bannerAdView;
        }
        // The view is built once; later calls return the same instance, which keeps its first
        // listener and size.
        if (bannerAdView == null) {
            LevelPlayAdSize levelPlayAdSize;
            // Maps the caller's size code: 1 or 3 give LARGE, 2 gives MEDIUM_RECTANGLE, and any
            // other value, for example 0, gives the standard BANNER size.
            switch (adSizeType) {
                case 1:
                    levelPlayAdSize = LevelPlayAdSize.LARGE;
                    break;
                case 2:
                    levelPlayAdSize = LevelPlayAdSize.MEDIUM_RECTANGLE;
                    break;
                case 3:
                    levelPlayAdSize = LevelPlayAdSize.LARGE;
                    break;
                default:
                    levelPlayAdSize = LevelPlayAdSize.BANNER;
                    break;
            }
            // The network's code seat id is the ad unit this view loads from.
            bannerAdView = new LevelPlayBannerAdView(context,mNetwork.getCodeSeatId());
            bannerAdView.setAdSize(levelPlayAdSize);
            bannerAdView.setBannerListener(new LevelPlayBannerAdViewListener() {

                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdLoaded, levelPlayAdInfo="+levelPlayAdInfo);
                    // Revenue is passed on only when it is positive; for example, 0.002 becomes
                    // 0.002 × 1000 × 100 = 200. Zero or negative revenue leaves the price unset,
                    // and adLoaded is called in every case.
                    double revenue = levelPlayAdInfo.getRevenue();
                    if (revenue > 0) {
                        setEcpmPrice(revenue * 1000 * 100);
                    }
                    adLoaded();
                }

                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                    AdLogUtil.Log().d(logTag, "onAdLoadFailed, LevelPlayAdError="+levelPlayAdError);
                    adFailedToLoad(new TAdErrorCode(levelPlayAdError.getErrorCode(),levelPlayAdError.getErrorMessage()));
                }

                @Override
                public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdDisplayed, LevelPlayAdError="+levelPlayAdInfo);
                    // Each display is reported as one impression, with no extra data attached.
                    adImpression(null);
                }

                @Override
                public void onAdDisplayFailed(@NonNull LevelPlayAdInfo levelPlayAdInfo, @NonNull LevelPlayAdError levelPlayAdError) {
                    AdLogUtil.Log().d(logTag, "onAdDisplayFailed, LevelPlayAdError="+levelPlayAdError +", LevelPlayAdInfo = "+levelPlayAdInfo);
                    onAdShowError(new TAdErrorCode(levelPlayAdError.getErrorCode(),levelPlayAdError.getErrorMessage()));
                }

                @Override
                public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdClicked, LevelPlayAdInfo = "+levelPlayAdInfo);
                    adClicked(null);
                }

                // Left-application, collapse and expand events are only logged and raise no
                // framework event.
                @Override
                public void onAdLeftApplication(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdLeftApplication, LevelPlayAdInfo = "+levelPlayAdInfo);
                }

                @Override
                public void onAdCollapsed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdCollapsed, LevelPlayAdInfo = "+levelPlayAdInfo);
                }

                @Override
                public void onAdExpanded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AdLogUtil.Log().d(logTag, "onAdExpanded, LevelPlayAdInfo = "+levelPlayAdInfo);
                }
            });
        }
        return bannerAdView;
    }

    @Override
    protected void onBannerDestroy() {
        if (bannerAdView != null) {
            // The field is not cleared here, so a later getBanner returns this same instance
            // rather than building a new one.
            bannerAdView.destroy();
        }
        AdLogUtil.Log().d(logTag, "banner destroy" + getLogString());

    }

    @Override
    protected void onBannerLoad() {
        // Loading needs the view made by getBanner and the network for its application id. If
        // either is missing, ERROR_AD_REQUEST_FAILED is reported without contacting the SDK.
        if (bannerAdView != null && mNetwork != null) {
            ExistsCheck.initIronSource(mNetwork.getApplicationId(), new LevelPlayInitListener() {
                @Override
                public void onInitFailed(@NonNull LevelPlayInitError levelPlayInitError) {
                    // An init failure is reported as a load failure carrying the SDK's error code
                    // and message.
                    adFailedToLoad(new TAdErrorCode(levelPlayInitError.getErrorCode(), levelPlayInitError.getErrorMessage()));
                }

                @Override
                public void onInitSuccess(@NonNull LevelPlayConfiguration levelPlayConfiguration) {
                    // Runs at once when the SDK is already initialized, otherwise after the
                    // pending init completes.
                    bannerAdView.loadAd();
                }
            });
        } else {
            AdLogUtil.Log().w(logTag, "load error: bannerAdView is " + bannerAdView + getLogString());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
        }
    }


    /**
     * Left empty; no show call is sent to the SDK for banners.
     */
    @Override
    protected void showBanner() {

    }

}
