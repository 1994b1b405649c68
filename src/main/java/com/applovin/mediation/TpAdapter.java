/*
 * Bridges AppLovin MAX mediation to the AnyThink ad SDK. Banner requests are served here through
 * one reused ATBannerView. Interstitial, rewarded, native and native-interstitial loads, shows and
 * eCPM queries are handed to the TopOnAdManager singleton. Each banner request parses the MAX
 * custom parameters into a CustomParameter, then reuses a ready, unexpired cached banner or starts
 * a load whose AdViewListener reports back to MAX. An ad is accepted only when checkEcpm finds its
 * top price at or above the floor. Static fields share load times and rejected floors across
 * instances, and impressions are reported as revenue through AdHelper.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import util.DisplayUtils;
import util.StringUtils;

import constant.AdPlatform;
import constants.AdType;
import constant.ConfigKeys;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.yg.ad.CustomParameter;
import com.yg.ad.NativeBannerRenderer;

import helper.AdHelper;

import manager.TopOnAdManager;

import res.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TpAdapter extends MediationAdapterBase
        implements MaxInterstitialAdapter, MaxRewardedAdapter
        , MaxAdViewAdapter, MaxNativeAdAdapter {
    private static final AtomicBoolean initialized = new AtomicBoolean();
    private static MaxAdapter.InitializationStatus status;
    private static String appId, appKey;
    private static final String TAG = "TpAdapter";
    /**
     * Epoch-millisecond times of the last load per format, public and static so every adapter
     * instance shares them; the banner one is stamped in onBannerLoaded and read by
     * AdapterUtils.adHasExpired before a cached banner is reused.
     */
    public static Long lastLoadedRewardAdTime = 0L;
    public static Long lastLoadedInterstitialAdTime = 0L;
    public static Long lastLoadedNativeInterstitialAdTime = 0L;
    public static Long lastLoadedBannerAdTime = 0L;
    /**
     * Floor eCPMs of the last request whose ad failed the eCPM check, one per format; loadAdViewAd
     * and onBannerLoaded write the banner value and checkLastEcpm reads them all.
     */
    private static double lastBannerAdEcpm = 0, lastInterAdEcpm = 0;
    private static double lastRewardVideoAdEcpm = 0;
    private static double lastNativeAdEcpm = 0;
    private static double lastNativeInterAdEcpm = 0;
    private static double lastNativeBannerAdEcpm = 0;
    private static boolean isTestModel = false;
    /**
     * One banner view per adapter instance, created on the first loadAdViewAd and reused by later
     * requests, so a ready ad can be handed back without reloading.
     */
    ATBannerView mBannerView;
    ATInterstitial mInterstitialAd;
    ATRewardVideoAd mRewardVideoAd;
    ATNativeAdView atNativeInterAdView;
    ATNative mAtNative, mAtNativeBanner, mAtNativeInterstitial;
    private NativeAd mNativeAd, mNativeInterAd;
    private Map<String, Object> toponNativeBannerLocalMap = new HashMap<>();
    private Map<String, Object> toponNativeInterLocalMap = new HashMap<>();
    private Map<String, Object> toponNativeAdInfoMap = new HashMap<>();
    Map<String, Boolean> nativeDisplayCache = new HashMap<>();
    RelativeLayout nativeInsertAdContainer;
    /**
     * Banner local extras built once on the first banner request and reused afterwards, so the
     * requested width stays the screen width measured at that first request.
     */
    Map<String, Object> localMap = null;
    /**
     * Per ad-type code, counts requests whose floor was at or above the last rejected floor; see
     * checkLastEcpm.
     */
    Map<Integer, Integer> adBidCountCache = new HashMap<>();
    /**
     * Main-looper handler that posts the delayed hiding of the click mask views in
     * updateClickRange; hideNativeInterView clears every pending callback on it.
     */
    Handler timeOutRemove = new Handler(Looper.getMainLooper());

    public TpAdapter(AppLovinSdk sdk) {
        super(sdk);
    }


    @Override
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion() {
        return "5.0.0";
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters maxAdapterInitializationParameters
            , Activity activity, OnCompletionListener onCompletionListener) {
        // Completes at once with the shared static status and a null message; no SDK setup happens
        // in this method.
        onCompletionListener.onCompletion(status, null);
    }

    @Override
    public void onDestroy() {
    }


    /**
     * Calls timeUpRefreshView before returning, so callers that take the view directly also
     * refresh it; returns null before the first banner request.
     */
    public View getBannerAdView() {
        if (mBannerView != null) {
            mBannerView.timeUpRefreshView();
        }
        return mBannerView;
    }

    /**
     * A placement id of three characters or fewer fails as NO_FILL before any view is made. A
     * cached banner is reused only when ready, unexpired and above the floor. If a load is still
     * running, this request answers NO_FILL instead of starting a second one. Otherwise a new
     * AdViewListener is attached and a load starts, with the result delivered later through that
     * listener.
     */
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters maxAdapterResponseParameters, MaxAdFormat maxAdFormat, Activity activity, MaxAdViewAdapterListener maxAdViewAdapterListener) {
        CustomParameter toponCustomParameter = initCustomParameter(maxAdapterResponseParameters);
        String placementID = toponCustomParameter.placementId;
        int length = placementID.length();
        // Example: id "123" has length 3 and fails here, while "1234" goes on.
        if (length <= 3) {
            maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        if (null == localMap) {
            localMap = new HashMap<>();
            // Width is the display width in pixels; height is 50dp converted to pixels, for
            // example 150 at a density of 3.
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            localMap.put("key_width", width);
            int height = DisplayUtils.dpToPx(activity, 50.0f);
            localMap.put("key_height", height);
            localMap.put("ad_choices_placement", 3);
        }
        if (mBannerView == null) {
            mBannerView = new ATBannerView(activity);
        }
        mBannerView.setPlacementId(placementID);
        mBannerView.setLocalExtra(localMap);
        // The renderer is replaced on every request and closes over this call's activity;
        // NativeBannerRenderer sizes the view from AdHelper's banner dp dimensions converted to
        // pixels.
        mBannerView.setNativeAdCustomRender(new ATNativeAdCustomRender() {
            @Override
            public View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo atAdInfo) {
                View container = NativeBannerRenderer.createView(activity, atNativeAdInfo, atAdInfo,
                        DisplayUtils.dpToPx(activity, AdHelper.bannerWidthDp), DisplayUtils.dpToPx(activity, AdHelper.bannerHeightDp));
                return container;
            }
        });
        if (mBannerView != null) {
            ATAdStatusInfo atAdStatusInfo = mBannerView.checkAdStatus();
            boolean isReady = atAdStatusInfo.isReady();
            // Reload when no ad is ready or the cached one has outlived the banner lifetime
            // counted from lastLoadedBannerAdTime.
            if (!isReady || AdapterUtils.adHasExpired(AdType.BANNER, lastLoadedBannerAdTime)) {
                // A load already in flight owns its own listener and result, so this request
                // answers NO_FILL.
                if (atAdStatusInfo.isLoading()) {
                    maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                } else {
                    // A fresh listener per load binds this request's MAX listener and floor,
                    // replacing the listener of the previous request.
                    mBannerView.setBannerAdListener(new com.applovin.mediation.TpAdapter.AdViewListener(maxAdViewAdapterListener, toponCustomParameter));
                    mBannerView.loadAd();
                }
            } else {
                // A ready cached ad priced under this floor is refused and the floor is
                // remembered; nothing here discards the cached ad, so a later request with a lower
                // floor can still take it.
                if (!checkEcpm(atAdStatusInfo, toponCustomParameter)) {
                    lastBannerAdEcpm = toponCustomParameter.ecpm;
                    maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                    return;
                }
                // Refresh the cached banner before giving MAX the same view again.
                mBannerView.timeUpRefreshView();
                maxAdViewAdapterListener.onAdViewAdLoaded(mBannerView);
            }
        } else {
            maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        }
    }

    /**
     * Missing keys keep CustomParameter's defaults. Any exception, for example from a null bundle,
     * is printed and the partly filled object is still returned. key joins the two values as
     * placementId-ecpm, so id "b123" with ecpm 2.5 gives "b123-2.5".
     */
    public static CustomParameter initCustomParameter(MaxAdapterResponseParameters maxAdapterResponseParameters) {
        BaseBundle customParameters = maxAdapterResponseParameters.getCustomParameters();
        CustomParameter toponCustomParameter = new CustomParameter();
        try {
            if (customParameters.containsKey("id")) {
                toponCustomParameter.placementId = customParameters.getString("id");
            }
            if (customParameters.containsKey("ecpm")) {
                toponCustomParameter.ecpm = customParameters.getDouble("ecpm");
            }
            toponCustomParameter.key = toponCustomParameter.placementId + "-" + toponCustomParameter.ecpm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toponCustomParameter;
    }


    // Accepts the loaded ad only when its eCPM reaches the configured floor times the rate.
    public static boolean checkEcpm(ATAdStatusInfo atAdStatusInfo, CustomParameter toponCustomParameter) {
        // A null status, top ad info or parameter, a floor of zero or less, or an exception all
        // give false; a positive bypassFlag accepts without comparing prices. Example: floor 2.0
        // with ecpmRate 0.8 accepts a top ad priced 1.6 or more and rejects 1.5.
        try {
            if (atAdStatusInfo != null && atAdStatusInfo.getATTopAdInfo() != null && toponCustomParameter != null) {
                double showEcpm = atAdStatusInfo.getATTopAdInfo().getEcpm();
                if (toponCustomParameter.bypassFlag > 0) {
                    return true;
                }
                double serEcpm = toponCustomParameter.ecpm;
                if (serEcpm <= 0) {
                    return false;
                } else if (showEcpm >= serEcpm * toponCustomParameter.ecpmRate) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false when no floor was rejected before for this type (types outside the five listed
     * read 0) or when the new floor is below the old one. Otherwise it raises a per-type counter
     * and returns true only on the request that pushes the count past
     * AdapterUtils.MaxBidFailCount, resetting the count to 0; with a limit of 3, the fourth
     * qualifying request returns true.
     */
    private boolean checkLastEcpm(CustomParameter toponCustomParameter, AdType adType) {
        double lastEcpm = 0;
        if (adType == AdType.BANNER) {
            lastEcpm = lastBannerAdEcpm;
        } else if (adType == AdType.INTERSTITIAL) {
            lastEcpm = lastInterAdEcpm;
        } else if (adType == AdType.REWARD_VIDEO) {
            lastEcpm = lastRewardVideoAdEcpm;
        } else if (adType == AdType.NATIVE) {
            lastEcpm = lastNativeAdEcpm;
        } else if (adType == AdType.NATIVE_INTERSTITIAL) {
            lastEcpm = lastNativeInterAdEcpm;
        }
        if (lastEcpm <= 0) {
            return false;
        }
        if (toponCustomParameter.ecpm >= lastEcpm) {
            int adCount = 0;
            if (adBidCountCache.containsKey(adType.code)) {
                adCount = adBidCountCache.get(adType.code);
            }
            adCount = adCount + 1;
            if (adCount > AdapterUtils.MaxBidFailCount) {
                adBidCountCache.put(adType.code, 0);
                return true;
            } else {
                adBidCountCache.put(adType.code, adCount);
            }
            return false;
        }

        return false;
    }


    /**
     * An invalid time of 0 means no expiry and always passes; otherwise the ad is valid while
     * fewer than cacheAdInvalidTime ms have passed, so an ad loaded 10000 ms ago passes a 30000 ms
     * limit and one loaded 30000 ms ago does not.
     */
    private boolean checkCacheAdValidTime(long lastLoadedTime, long cacheAdInvalidTime) {
        if (cacheAdInvalidTime == 0) {
            return true;
        } else {
            long currentTime = System.currentTimeMillis();
            boolean valid = ((currentTime - lastLoadedTime) < cacheAdInvalidTime);
            return valid;
        }
    }


    /**
     * Sends one impression's publisher revenue three ways: an impression record with network,
     * placement and ad type, a USD revenue event map, and a per-platform revenue record. An
     * exception in any step, such as from a null atAdInfo, is printed and skips the reports after
     * it.
     */
    public static void reportRevenue(ATAdInfo atAdInfo, AdType adType, boolean isCPMAdapter) {
        try {
            AdHelper.reportAdImpressionRevenue(atAdInfo.getNetworkName(),
                    atAdInfo.getPlacementId(), adType.label, atAdInfo.getNetworkPlacementId(), atAdInfo.getPublisherRevenue(), adType.code
                    , isCPMAdapter, AdPlatform.TOPON.id, 0.0);
            Map<String, Object> parmMap = new HashMap<>();
            parmMap.put("currency", "USD");
            parmMap.put("revenue", atAdInfo.getPublisherRevenue());
            parmMap.put("adPlatform", StringUtils.valueOf(ConfigKeys.AD_PLATFORM));
            AdHelper.reportRevenueEvent(parmMap);

            AdHelper.reportPlatformRevenue(StringUtils.valueOf(ConfigKeys.AD_PLATFORM), atAdInfo.getNetworkName(),
                    adType.label, atAdInfo.getPlacementId(),
                    atAdInfo.getPublisherRevenue(), "USD", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void printLogs(AdType adType, String action) {
    }

    /**
     * Turns AnyThink banner callbacks into MAX ad-view callbacks for one request, keeping that
     * request's MAX listener and floor.
     */
    private class AdViewListener implements ATBannerListener {
        final MaxAdViewAdapterListener listener;
        private final CustomParameter toponCustomParameter;

        AdViewListener(MaxAdViewAdapterListener listener, CustomParameter toponCustomParameter) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
        }

        @Override
        public void onBannerLoaded() {
            // Stamped before the eCPM check, so even a refused ad starts its expiry window now.
            lastLoadedBannerAdTime = System.currentTimeMillis();
            ATAdStatusInfo atAdStatusInfo = mBannerView.checkAdStatus();
            // A fresh load is accepted only if the top ad is ready and meets the floor; otherwise
            // the floor is remembered and MAX gets NO_FILL.
            if (!atAdStatusInfo.isReady() || !checkEcpm(atAdStatusInfo, toponCustomParameter)) {
                lastBannerAdEcpm = toponCustomParameter.ecpm;
                listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                return;
            }
            listener.onAdViewAdLoaded(mBannerView);
        }

        @Override
        public void onBannerFailed(AdError adError) {
            // Every AnyThink error maps to NO_FILL; the AdError detail is not passed on.
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            listener.onAdViewAdClicked();
        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            AdHelper.log("Topon-Banner-展示成功");
            // Revenue is reported for each impression: on the first show here and again on each
            // auto refresh below.
            reportRevenue(atAdInfo, AdType.BANNER, false);
            listener.onAdViewAdDisplayed();
        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            // The shared banner view is detached from its parent on close, because an Android view
            // can have only one parent and the same view is attached again on the next request;
            // MAX is then told the ad view collapsed.
            AdHelper.log(StringUtils.valueOf(ConfigKeys.BANNER_CLOSED));
            //移除子View引用
            if (mBannerView != null && mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            listener.onAdViewAdCollapsed();
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            AdHelper.log("Topon-Banne-自动刷新成功");
            // Each auto refresh counts as a new impression for revenue and for MAX.
            reportRevenue(atAdInfo, AdType.BANNER, false);
            listener.onAdViewAdDisplayed();

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            // Auto-refresh failures are only logged; MAX gets no callback.
            AdHelper.log("Topon-Banne-自动刷新失败");
        }
    }

    /**
     * These load and show calls are forwarded unchanged to the TopOnAdManager singleton, which
     * answers the MAX listener; no adapter field is touched.
     */
    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity
            , MaxInterstitialAdapterListener listener) {
        TopOnAdManager.getInstance().loadInterstitialAd(parameters, activity, listener);
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity
            , MaxInterstitialAdapterListener listener) {
        TopOnAdManager.getInstance().showInterstitialAd(parameters, activity, listener);
    }

    /**
     * Native-interstitial load and show are not part of the MAX adapter interfaces and must be
     * called directly on the adapter; they also forward to TopOnAdManager.
     */
    public void showNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity
            , MaxInterstitialAdapterListener listener) {
        TopOnAdManager.getInstance().showNativeInterstitialAd(parameters, activity, listener);
    }

    public void loadNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity
            , MaxInterstitialAdapterListener listener) {
        TopOnAdManager.getInstance().loadNativeInterstitialAd(parameters, activity, listener);
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity
            , MaxRewardedAdapterListener listener) {
        TopOnAdManager.getInstance().loadRewardedAd(parameters, activity, listener);
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity
            , MaxRewardedAdapterListener listener) {
        TopOnAdManager.getInstance().showRewardedAd(parameters, activity, listener);
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity
            , MaxNativeAdAdapterListener listener) {
        TopOnAdManager.getInstance().loadNativeAd(parameters, activity, listener);
    }


    /**
     * Holds one AnyThink native ad with its load time and context, and turns it into a MAX native
     * ad on request.
     */
    private class CustomNativeAdInfo {
        private long lastLoadedTime;
        private NativeAd mNativeAd;
        private Context mContext;
        MaxNativeAd maxNativeAd;

        CustomNativeAdInfo(NativeAd nativeAd, long lastLoadedTime, Context context) {
            this.lastLoadedTime = lastLoadedTime;
            this.mNativeAd = nativeAd;
            this.mContext = context;
        }

        /**
         * maxNativeAd is filled inside a runnable handed to the UI thread, so it can still be null
         * when this method returns. Text fields are set only when non-empty. Media falls back from
         * the SDK's media view, to a VideoView for the video URL, to an image view for the main
         * image URL; the icon uses the SDK icon view, then the icon URL. An exception leaves
         * maxNativeAd unset.
         */
        private void bindMaxNativeData() {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MaxNativeAd.Builder builder = new MaxNativeAd.Builder().setAdFormat(MaxAdFormat.NATIVE);
                        IATThirdPartyMaterial iatThirdPartyMaterial = mNativeAd.getAdMaterial();
                        String title = iatThirdPartyMaterial.getTitle();
                        String mainText = iatThirdPartyMaterial.getDescriptionText();
                        String ctaText = iatThirdPartyMaterial.getCallToActionText();
                        View mediaView = iatThirdPartyMaterial.getAdMediaView();
                        String adSrc = iatThirdPartyMaterial.getAdFrom();
                        View iconView = iatThirdPartyMaterial.getAdIconView();
                        String iconUrl = iatThirdPartyMaterial.getIconImageUrl();

                        if (!TextUtils.isEmpty(title)) {
                            builder.setTitle(title);
                        }
                        if (!TextUtils.isEmpty(adSrc)) {
                            builder.setAdvertiser(adSrc);
                        }
                        if (!TextUtils.isEmpty(mainText)) {
                            builder.setBody(mainText);
                        }
                        if (!TextUtils.isEmpty(ctaText)) {
                            builder.setCallToAction(ctaText);
                        }

                        if (mediaView != null) {
                            builder.setMediaView(mediaView);
                        } else if (!TextUtils.isEmpty(iatThirdPartyMaterial.getVideoUrl())) {
                            builder.setMediaView(initializePlayer(CustomNativeAdInfo.this.mContext, iatThirdPartyMaterial.getVideoUrl()));
                        } else if (!StringUtils.isEmpty(iatThirdPartyMaterial.getMainImageUrl())) {
                            ATNativeImageView nativeMainImageView = new ATNativeImageView(mContext);
                            nativeMainImageView.setImage(iatThirdPartyMaterial.getMainImageUrl());
                            builder.setMediaView(nativeMainImageView);
                            // setMainImage is called only when the AppLovin SDK version code is at
                            // least 11040399; below that only the media view is set.
                            if (AppLovinSdk.VERSION_CODE >= 11040399) {
                                builder.setMainImage(new MaxNativeAd.MaxNativeAdImage(nativeMainImageView.getDrawable()));
                            }
                        }
                        if (iconView != null) {
                            builder.setIconView(iconView);
                        } else if (!TextUtils.isEmpty(iconUrl)) {
                            ATNativeImageView nativeIconView = new ATNativeImageView(mContext);
                            nativeIconView.setImage(iconUrl);
                            builder.setIconView(nativeIconView);
                        }
                        // Wrapping the builder with the AnyThink ad lets prepareViewForInteraction
                        // hand rendering and click tracking to AnyThink.
                        maxNativeAd = new MaxCustomNativeAd(builder, CustomNativeAdInfo.this.mNativeAd, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * MAX native ad that keeps the AnyThink NativeAd it was built from, so MAX's view preparation
     * can bind that ad.
     */
    private class MaxCustomNativeAd extends MaxNativeAd {
        NativeAd nativeAd;
        Context mContext;

        public MaxCustomNativeAd(MaxNativeAd.Builder builder,
                                 NativeAd nativeAd, Context context) {
            super(builder);
            this.nativeAd = nativeAd;
            this.mContext = context;
        }

        @Override
        public void prepareViewForInteraction(MaxNativeAdView maxNativeAdView) {
            // MAX's main view is taken out and an ATNativeAdView takes its place, so the old main
            // view has no parent when AnyThink renders it inside its own view. A view is
            // registered as clickable only when both its asset and its template slot exist; with
            // no body text, the body view is not registered.
            ATNativeAdView nativeAdView = new ATNativeAdView(maxNativeAdView.getContext());

            // Remove native ad view from container
            final View container = maxNativeAdView.getMainView();
            maxNativeAdView.removeView(container);

            // Put the AnyThink ad view in its place
            maxNativeAdView.addView(nativeAdView);

            try {
                nativeAd.renderAdContainer(nativeAdView, container);
            } catch (Throwable throwable) {
                // Any render failure is rethrown unchecked, so it reaches MAX's caller instead of
                // being swallowed.
                throw new RuntimeException(throwable);
            }
            List<View> clickableViews = new ArrayList<>(6);
            if (AppLovinSdkUtils.isValidString(getTitle()) && maxNativeAdView.getTitleTextView() != null) {
                clickableViews.add(maxNativeAdView.getTitleTextView());
            }
            if (AppLovinSdkUtils.isValidString(getAdvertiser()) && maxNativeAdView.getAdvertiserTextView() != null) {
                clickableViews.add(maxNativeAdView.getAdvertiserTextView());
            }
            if (AppLovinSdkUtils.isValidString(getBody()) && maxNativeAdView.getBodyTextView() != null) {

                clickableViews.add(maxNativeAdView.getBodyTextView());
            }
            if (AppLovinSdkUtils.isValidString(getCallToAction()) && maxNativeAdView.getCallToActionButton() != null) {
                clickableViews.add(maxNativeAdView.getCallToActionButton());
            }
            if (getIcon() != null && maxNativeAdView.getIconImageView() != null) {
                clickableViews.add(maxNativeAdView.getIconImageView());
            }
            if (getMediaView() != null && maxNativeAdView.getMediaContentViewGroup() != null) {
                clickableViews.add(maxNativeAdView.getMediaContentViewGroup());
            }
            // Maps MAX template slots to AnyThink roles: the options slot becomes the ad logo
            // container and the media slot the main image view.
            ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
            atNativePrepareInfo.setTitleView(maxNativeAdView.getTitleTextView());
            atNativePrepareInfo.setDescView(maxNativeAdView.getBodyTextView());
            atNativePrepareInfo.setCtaView(maxNativeAdView.getCallToActionButton());
            atNativePrepareInfo.setAdLogoView(maxNativeAdView.getOptionsContentViewGroup());
            atNativePrepareInfo.setParentView(container);
            atNativePrepareInfo.setMainImageView(maxNativeAdView.getMediaContentViewGroup());
            atNativePrepareInfo.setIconView(maxNativeAdView.getIconImageView());
            atNativePrepareInfo.setClickViewList(clickableViews);
            nativeAd.prepare(nativeAdView, atNativePrepareInfo);
        }


    }


    private class CustomNativeBannerAdListener implements ATNativeNetworkListener {
        final MaxAdViewAdapterListener listener;
        private final CustomParameter toponCustomParameter;
        private Context mContext;

        CustomNativeBannerAdListener(MaxAdViewAdapterListener listener, CustomParameter toponCustomParameter
                , Context mContext) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
            this.mContext = mContext;
        }

        /**
         * Accepts only a ready ad that meets the floor and reports a load with a null view; an ad
         * that is not ready gives INVALID_LOAD_STATE.
         */
        @Override
        public void onNativeAdLoaded() {
            if (mAtNativeInterstitial.checkAdStatus().isReady()) {
                if (!checkEcpm(mAtNativeInterstitial.checkAdStatus(), toponCustomParameter)) {
                    listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                    return;
                }
                listener.onAdViewAdLoaded(null);
            } else {
                listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
            }

        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            // Every load error maps to NO_FILL.
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
        }
    }

    /**
     * Interstitial, native, native-interstitial and reward prices come from TopOnAdManager; banner
     * and native-banner prices are read from this adapter's own views.
     */
    public double getCurrentInterAdEcpm() {
        return TopOnAdManager.getInstance().getCurrentInterAdEcpm();
    }

    /**
     * Stays 0.0 until the native-banner ATNative exists and holds a ready ad.
     */
    public Double getCurrentNativeBannerAdEcpm() {
        Double netWorkPrice = 0.0;
        if (mAtNativeBanner != null) {
            if (mAtNativeBanner.checkAdStatus().isReady()) {
                netWorkPrice = mAtNativeBanner.checkAdStatus().getATTopAdInfo().getEcpm();
            }
        }
        return netWorkPrice;
    }

    /**
     * The VideoView starts playing as soon as it is made; the caller attaches it to a layout. The
     * prepared listener is empty, so no looping or volume is set here.
     */
    private View initializePlayer(Context context, String videoUrl) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        videoView.start();
        return videoView;
    }

    public Double getCurrentNativeInterAdEcpm() {
        return TopOnAdManager.getInstance().getCurrentNativeInterAdEcpm();
    }

    public Double getCurrentNativeAdEcpm() {
        return TopOnAdManager.getInstance().getCurrentNativeAdEcpm();
    }

    public double getCurrentBannerAdEcpm() {
        double netWorkPrice = 0;
        // Returns 0 when no banner view exists or its ad is not ready.
        if (mBannerView != null && mBannerView.checkAdStatus().isReady()) {
            netWorkPrice = mBannerView.checkAdStatus().getATTopAdInfo().getEcpm();
        }
        return netWorkPrice;
    }

    public double getCurrentRewardAdEcpm() {
        return TopOnAdManager.getInstance().getCurrentRewardAdEcpm();
    }

    public void renderNativeAd(MaxNativeAdAdapterListener listener) {
        TopOnAdManager.getInstance().renderNativeAd(listener);
    }

    /**
     * Hides the native interstitial view and its container without removing them, so both can be
     * shown again, and drops every pending mask-hiding runnable from updateClickRange; passing
     * null to removeCallbacksAndMessages clears all of them.
     */
    public void hideNativeInterView() {
        try {
            if (atNativeInterAdView != null) {
                atNativeInterAdView.setVisibility(View.INVISIBLE);
            }
            if (nativeInsertAdContainer != null) {
                nativeInsertAdContainer.setVisibility(View.INVISIBLE);
            }
            if (timeOutRemove != null) {
                timeOutRemove.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a custom native layout from an AnyThink NativeAd and returns the prepare info that
     * tells AnyThink which view plays which role. Every child view is found by its ViewIds id, so
     * the layout must contain each one.
     */
    private ATNativePrepareInfo bindNativeSelfRender(Context context, View customAdView, NativeAd nativeAd) {
        ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
        ATNativeAdView adView = new ATNativeAdView(context);
        TextView mTitleView = customAdView.findViewById(ViewIds.title);
        Button mActionView = customAdView.findViewById(ViewIds.ctaButton);
        TextView mAdLogoView = customAdView.findViewById(ViewIds.adFrom);

        RelativeLayout mRlMediaView = customAdView.findViewById(ViewIds.mediaContainer);
        FrameLayout mIconView = customAdView.findViewById(ViewIds.iconContainer);
        // Close button
        View closeView = customAdView.findViewById(ViewIds.closeView);

        View rlNativeContainer = customAdView.findViewById(ViewIds.nativeContainer);
        TextView mDomainView = customAdView.findViewById(ViewIds.domain);
        TextView mAdmobAdBadge = customAdView.findViewById(ViewIds.warning);
        // Reset the reused layout first, so text and media of a previous ad do not remain when the
        // new ad lacks them.
        mTitleView.setText("");
        mActionView.setText("");
        mAdLogoView.setText("");
        mRlMediaView.removeAllViews();
        mTitleView.setVisibility(View.VISIBLE);
        mActionView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        List<View> clickViews = new ArrayList<>();
        View mediaView;
        // The whole native container is always clickable; more views are added as each asset is
        // placed.
        clickViews.add(rlNativeContainer);
        IATThirdPartyMaterial iatThirdPartyMaterial = nativeAd.getAdMaterial();
        String title = iatThirdPartyMaterial.getTitle();
        String mainText = iatThirdPartyMaterial.getDescriptionText();
        View iconView = iatThirdPartyMaterial.getAdIconView();
        String iconUrl = iatThirdPartyMaterial.getIconImageUrl();
        String ctaText = iatThirdPartyMaterial.getCallToActionText();
        mediaView = iatThirdPartyMaterial.getAdMediaView(mRlMediaView);
        String adChoiceUrl = iatThirdPartyMaterial.getAdChoiceIconUrl();
        String adFrom = iatThirdPartyMaterial.getAdFrom();
        View mAdmobAdMediaView = iatThirdPartyMaterial.getAdLogoView();
        //设置广告标题动画
        mTitleView.setSelected(true);
        mTitleView.setText(title);

        if (!TextUtils.isEmpty(ctaText)) {
            mActionView.setText(ctaText);
        }

        // Media falls back from the SDK's media view, to a VideoView for the video URL, to an
        // image view for the main image URL; only the image branch is registered as the main image
        // view.
        if (mediaView != null) {
            //如果自渲染媒体资源渲染的View，有parent需要先移除
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // The SDK media view is centered in the RelativeLayout media container.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            mediaView.setLayoutParams(param);
            mRlMediaView.addView(mediaView, param);
            clickViews.add(mediaView);
        } else if (!TextUtils.isEmpty(iatThirdPartyMaterial.getVideoUrl())) {
            View videoView = initializePlayer(context, iatThirdPartyMaterial.getVideoUrl());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            videoView.setLayoutParams(param);
            mRlMediaView.addView(videoView, param);
            clickViews.add(videoView);
        } else {
            ATNativeImageView imageView = new ATNativeImageView(context);
            imageView.setImage(iatThirdPartyMaterial.getMainImageUrl());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(param);
            mRlMediaView.addView(imageView, param);
            atNativePrepareInfo.setMainImageView(imageView);
            clickViews.add(imageView);
        }

        // The icon slot is cleared, then filled from the SDK icon view, else from the icon URL,
        // else hidden with GONE.
        mIconView.removeAllViews();
        if (iconView != null) {
            mIconView.addView(iconView);
            atNativePrepareInfo.setIconView(iconView);
            clickViews.add(iconView);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(iconUrl)) {
                mIconView.setVisibility(View.GONE);
            } else {
                ATNativeImageView iconImageView = new ATNativeImageView(context);
                mIconView.addView(iconImageView);
                iconImageView.setImage(iconUrl);
                atNativePrepareInfo.setIconView(iconImageView);
                clickViews.add(iconImageView);
                mIconView.setVisibility(View.VISIBLE);
            }

        }

        // The ad-source label is hidden when empty but is registered as the ad-from view in both
        // cases.
        if (TextUtils.isEmpty(adFrom)) {
            mAdLogoView.setVisibility(View.GONE);
        } else {
            mAdLogoView.setText(adFrom);
        }

        atNativePrepareInfo.setAdFromView(mAdLogoView);

        // Domain and warning views stay visible with empty text when the material lacks them, and
        // are registered with AnyThink only when it supplies them.
        String admobDomain = iatThirdPartyMaterial.getDomain();
        if (!TextUtils.isEmpty(admobDomain)) {
            mDomainView.setVisibility(View.VISIBLE);
            mDomainView.setText(admobDomain);
            clickViews.add(mDomainView);
            atNativePrepareInfo.setDomainView(mDomainView);
        } else {
            mDomainView.setText("");
            mDomainView.setVisibility(View.VISIBLE);
        }

        String admobAdBadge = iatThirdPartyMaterial.getWarning();
        if (!TextUtils.isEmpty(admobAdBadge)) {
            mAdmobAdBadge.setVisibility(View.VISIBLE);
            mAdmobAdBadge.setText(admobAdBadge);
            mAdmobAdBadge.setSelected(true);
            clickViews.add(mAdmobAdBadge);
            atNativePrepareInfo.setWarningView(mAdmobAdBadge);
        } else {
            mAdmobAdBadge.setVisibility(View.VISIBLE);
            mAdmobAdBadge.setText("");
        }

        // AdChoices badge is 40 by 10 dp pinned bottom-right, for example 120 by 30 px at a
        // density of 3.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 40.0f), DisplayUtils.dpToPx(context, 10.0f));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        atNativePrepareInfo.setChoiceViewLayoutParams(params);

        atNativePrepareInfo.setCloseView(closeView);
        // FULL_CLICK_AREA counts as on when the config key is missing. When on, the full-size
        // click view is registered as the title view; otherwise the real title is.
        boolean open = AdHelper.hasConfig(StringUtils.valueOf(ConfigKeys.FULL_CLICK_AREA));
        boolean needClickAll = true;
        if (open) {
            needClickAll = AdHelper.getConfigBoolean(StringUtils.valueOf(ConfigKeys.FULL_CLICK_AREA));
        }
        if (needClickAll) {
            View fullClick = customAdView.findViewById(ViewIds.fullClickView);
            atNativePrepareInfo.setTitleView(fullClick);
            clickViews.add(fullClick);
        } else {
            atNativePrepareInfo.setTitleView(mTitleView);
            clickViews.add(mTitleView);
        }

        // The call-to-action button is always registered, after every other view.
        atNativePrepareInfo.setCtaView(mActionView);
        clickViews.add(mActionView);

        atNativePrepareInfo.setClickViewList(clickViews);

        return atNativePrepareInfo;
    }

    /**
     * Makes the full-click view visible under the same default-on rule as bindNativeSelfRender. If
     * CLICK_RANGE_CONTROL exists, its JSON maps network-name fragments to seconds: the first key
     * found case-insensitively in the ad's network name sets the time, and an "all_lock" entry
     * overrides it for every network. Example: {"abc":2} with network "AbcNet" gives 2000 ms. A
     * missing key or a JSON type error lands in the catch.
     */
    private void updateClickRange(NativeAd nativeAd, View customAdView) {
        try {
            boolean open = AdHelper.hasConfig(StringUtils.valueOf(ConfigKeys.FULL_CLICK_AREA));
            boolean needClickAll = true;
            if (open) {
                needClickAll = AdHelper.getConfigBoolean(StringUtils.valueOf(ConfigKeys.FULL_CLICK_AREA));
            }
            if (needClickAll) {
                View fullClick = customAdView.findViewById(ViewIds.fullClickView);
                if (fullClick != null) {
                    fullClick.setVisibility(View.VISIBLE);
                }
            }
            boolean needControlHitAread = AdHelper.hasConfig(StringUtils.valueOf(ConfigKeys.CLICK_RANGE_CONTROL));
            if (!needControlHitAread) {
                return;
            }
            double hitReadTime = 3.0;
            String currentNetWorkName = nativeAd.getAdInfo().getNetworkName();
            JSONObject jsonObject = AdHelper.getConfigJson(StringUtils.valueOf(ConfigKeys.CLICK_RANGE_CONTROL));
            Iterator<String> keys = jsonObject.keys();
            boolean hasKey = false;
            boolean all = false;
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys match as substrings in iteration order, so when several keys match, the
                // first one seen wins.
                if (currentNetWorkName.toLowerCase().contains(key.toLowerCase())) {
                    hasKey = true;
                    hitReadTime = jsonObject.getDouble(key);
                    break;
                }
            }
            // all_lock applies even when no network key matched, and its time replaces any matched
            // one.
            if (jsonObject.has("all_lock")) {
                all = true;
                hitReadTime = jsonObject.getDouble("all_lock");
            }
            if (all) {
                hasKey = true;
            }
            if (!hasKey) {
                return;
            }
            AdHelper.log("原生插屏点击区域开启控制-Network-" + currentNetWorkName + "-time-" + hitReadTime);
            // Seconds to milliseconds: 1.5 becomes 1500.0, cut to a long when posted.
            final Double finalReadTime = hitReadTime * 1000;
            View filterMaskView1 = customAdView.findViewById(ViewIds.filterMask1);
            View filterMaskView2 = customAdView.findViewById(ViewIds.filterMask2);
            // Show the mask views for the configured time, then hide them again
            if (finalReadTime > 0) {
                if (filterMaskView1 != null) {
                    filterMaskView1.setVisibility(View.VISIBLE);
                }
                if (filterMaskView2 != null) {
                    filterMaskView2.setVisibility(View.VISIBLE);
                }
                // Posted on the main-looper handler so hideNativeInterView can cancel it before it
                // runs.
                timeOutRemove.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (filterMaskView1 != null) {
                            filterMaskView1.setVisibility(View.GONE);
                        }
                        if (filterMaskView2 != null) {
                            filterMaskView2.setVisibility(View.GONE);
                        }
                    }
                }, finalReadTime.longValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
