/*
 * Adapts AnyThink native ads so the MAX mediation SDK can request and show them as full-screen
 * interstitials. A load parses the placement id and eCPM floor from the MAX response and reuses or
 * creates one ATNative per placement in the shared ApplovinAd.sdkExtras map. A load is reported as
 * successful only when the ready ad passes checkEcpm. A show inflates a portrait or landscape
 * self-render layout, fills it through bindNativeSelfRender and places it in an overlay container
 * added to the activity content. On impression, updateClickRange may show mask views that a
 * main-looper handler hides after a per-network delay, and a click or close hides the overlay
 * again.
 */
package com.applovin.mediation;

import ag.DensityUtils;
import ag.StringResources;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import bg.StringKeys;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.yg.ad.applovin.ApplovinAd;

import dg.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zf.LayoutIds;
import zf.NativeViewIds;

@Keep
public class CustomNativeAdapterV1
        extends MediationAdapterBase
        implements MaxInterstitialAdapter
{

    /**
     * Holds the ATNative shared through ApplovinAd.sdkExtras for the current placement; both load
     * and show reassign it from that map, so several adapter instances can point at the same
     * object.
     */
    ATNative mAtNative;
    /**
     * The ad currently bound to the overlay; showNativeInterAd destroys the previous one before
     * replacing it, and onDestroy destroys the last one.
     */
    private NativeAd mNativeAd;

    /**
     * Created on the first show and then reused: each later show detaches it from its parent and
     * adds it to insertContainer again.
     */
    private ATNativeAdView atNativeAdView;

    /**
     * These maps are shared by all instances and filled only by the instance whose initialize wins
     * the one-time start flag and finds an app id configured. In every other case they stay empty.
     */
    private static Map<String, Object> toponNativeBannerLocalMap = new HashMap<>();
    private static Map<String, Object> toponNativeInterLocalMap = new HashMap<>();

    /**
     * Full-screen RelativeLayout added to the activity content on the first show; onDestroy
     * detaches it and sets it to null, so the next show adds a new one.
     */
    RelativeLayout insertContainer;

    ATInterstitial mInterstitialAd;
    ATRewardVideoAd mRewardVideoAd;
    ATBannerView mBannerView;
    Map<String, Object> localMap = null;

    // restores the click area after the configured delay
    Handler timeOutRemove = new Handler(Looper.getMainLooper());


    public CustomNativeAdapterV1(final AppLovinSdk sdk) {
        super(sdk);
    }


    /**
     * Fills the self-render view with the ad material and collects the views to register.
     *
     * @param context
     * @param nativeAdView
     * @return
     */
    private ATNativePrepareInfo bindNativeSelfRender(Context context, View nativeAdView) {
        ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
        new ATNativeAdView(context);

        TextView titleView = nativeAdView.findViewById(NativeViewIds.titleViewId);
        Button ctaView = nativeAdView.findViewById(NativeViewIds.ctaViewId);
        TextView sponsoredView = nativeAdView.findViewById(NativeViewIds.adFromViewId);
        RelativeLayout mediaView = nativeAdView.findViewById(NativeViewIds.mediaContainerId);
        FrameLayout iconView = nativeAdView.findViewById(NativeViewIds.iconContainerId);
        View closeView = nativeAdView.findViewById(NativeViewIds.closeViewId);
        View clickView = nativeAdView.findViewById(NativeViewIds.clickViewId);
        TextView domainView = nativeAdView.findViewById(NativeViewIds.domainViewId);
        TextView warningView = nativeAdView.findViewById(NativeViewIds.warningViewId);

        // Clears text and media and makes the fixed views visible, so each view starts from a
        // known state before this ad's material is applied.
        titleView.setText("");
        ctaView.setText("");
        sponsoredView.setText("");
        mediaView.removeAllViews();
        titleView.setVisibility(View.VISIBLE);
        ctaView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);

        // Every view added to this list is registered as clickable through setClickViewList at the
        // end; clickView is always the first entry.
        List<View> clickViewList = new ArrayList<>();

        // click view
        clickViewList.add(clickView);

        IATThirdPartyMaterial thirdPartyMaterial;
        // All material is read from mNativeAd, so showNativeInterAd must assign the new ad before
        // it calls this method.
        thirdPartyMaterial = mNativeAd.getAdMaterial();
        final String title = thirdPartyMaterial.getTitle();
        final String desc = thirdPartyMaterial.getDescriptionText();
        final View adIconView = thirdPartyMaterial.getAdIconView();
        final String iconImageUrl = thirdPartyMaterial.getIconImageUrl();
        final String callToActionText = thirdPartyMaterial.getCallToActionText();
        final View adMediaView = thirdPartyMaterial.getAdMediaView(mediaView);
        final String adChoiceUrl = thirdPartyMaterial.getAdChoiceIconUrl();
        final String adFromStr = thirdPartyMaterial.getAdFrom();
        View adLogoView = thirdPartyMaterial.getAdLogoView();


        //设置标题
        titleView.setSelected(true);
        titleView.setText(title);

        //设置cta按钮文本
        if (!TextUtils.isEmpty(callToActionText)) {
            ctaView.setText(callToActionText);
        }

        //设置素材
        //设置媒体素材
        if (adMediaView != null) {
            // A View can have only one parent, so the network's media view is detached from any
            // earlier parent before addView, which would otherwise throw.
            if (adMediaView.getParent() != null) {
                ((ViewGroup) (adMediaView.getParent())).removeView(adMediaView);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adMediaView.setLayoutParams(layoutParams);
            mediaView.addView(adMediaView, layoutParams);
            clickViewList.add(adMediaView);
        }
        //设置视频素材
        else if (!TextUtils.isEmpty(thirdPartyMaterial.getVideoUrl())) {
            // initializePlayer starts playback right away, so the video runs as soon as it is
            // attached. Media comes from the first available source: the network media view, then
            // the video url, then the main image url.
            View videoView = initializePlayer(context, thirdPartyMaterial.getVideoUrl());
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            videoLayoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(videoLayoutParams);
            mediaView.addView(videoView, videoLayoutParams);
            clickViewList.add(videoView);
        }

        /**
         * Add main image to your layout
         */
        else {
            ATNativeImageView mainImageView = new ATNativeImageView(context);
            mainImageView.setImage(thirdPartyMaterial.getMainImageUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainImageView.setLayoutParams(layoutParams);
            mediaView.addView(mainImageView, layoutParams);
            atNativePrepareInfo.setMainImageView(mainImageView);
            clickViewList.add(mainImageView);
        }


        /**
         * Add iconView to your layout
         */
        iconView.removeAllViews();
        // The icon uses the network's view when one is given, else an image view loaded from the
        // icon url; with neither, the container is set to GONE and takes no space.
        if (adIconView != null) {
            iconView.addView(adIconView);
            atNativePrepareInfo.setIconView(adIconView);
            clickViewList.add(adIconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(iconImageUrl)) {
                ATNativeImageView iconImageView = new ATNativeImageView(context);
                iconView.addView(iconImageView);
                iconImageView.setImage(iconImageUrl);
                atNativePrepareInfo.setIconView(iconImageView);
                clickViewList.add(iconImageView);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }


        /**
         * Add ad source text to your layout
         */
        if (!TextUtils.isEmpty(adFromStr)) {
            sponsoredView.setText(adFromStr);
        } else {
            sponsoredView.setVisibility(View.GONE);
        }
        //adFromView
        atNativePrepareInfo.setAdFromView(sponsoredView);

        //设置扩展信息
        final String domainText = thirdPartyMaterial.getDomain();

        // A non-empty domain makes the domain view clickable and registers it with the SDK;
        // otherwise the view stays visible with empty text and is not registered. The warning view
        // below follows the same rule.
        if (!TextUtils.isEmpty(domainText)) {
            domainView.setVisibility(View.VISIBLE);
            domainView.setText(domainText);
            clickViewList.add(domainView);
            atNativePrepareInfo.setDomainView(domainView);
        } else {
            domainView.setText("");
            domainView.setVisibility(View.VISIBLE);
        }
        final String warnText = thirdPartyMaterial.getWarning();
        if (!TextUtils.isEmpty(warnText)) {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(warnText);
            warningView.setSelected(true);
            clickViewList.add(warningView);
            atNativePrepareInfo.setWarningView(warningView);
        } else {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText("");
        }

        // The AdChoices badge is 40 by 10 dp, converted to pixels for the current density, and
        // pinned to the bottom-right corner of the ad view.
        FrameLayout.LayoutParams adChoiceLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 10));
        adChoiceLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        atNativePrepareInfo.setChoiceViewLayoutParams(adChoiceLayoutParams);

        //x 按钮设置为 自渲染点击View
        atNativePrepareInfo.setCloseView(closeView);
        //title 只设置 自渲染点击View
        if (DebugLog.has(StringResources.get(StringKeys.titleOnlyKey)) ? DebugLog.getBoolean(StringResources.get(StringKeys.titleOnlyKey)) : true) {
            // Reached when the title-only flag is missing, which counts as true, or is set true;
            // the separate title-only view then serves as the registered title and click target
            // instead of titleView.
            View titleOnlyView = nativeAdView.findViewById(NativeViewIds.titleOnlyViewId);
            atNativePrepareInfo.setTitleView(titleOnlyView);
            clickViewList.add(titleOnlyView);
        } else {
            atNativePrepareInfo.setTitleView(titleView);
            clickViewList.add(titleView);
        }
        // The CTA button is always registered, as the last click view.
        atNativePrepareInfo.setCtaView(ctaView);
        clickViewList.add(ctaView);


        atNativePrepareInfo.setClickViewList(clickViewList);

        return atNativePrepareInfo;
    }

    /**
     * Decides whether a ready ad may be reported as loaded. Null status, null top-ad info or null
     * parameters fail. Any positive cpmLevel passes without checking the price, and a non-positive
     * floor fails. Otherwise the top ad's eCPM must reach floor times ecpmRange: with a floor of
     * 2.0 and the default range of 0.95 the limit is 1.9, so 1.95 passes and 1.85 fails.
     * Exceptions are logged and count as failure.
     */
    private boolean checkEcpm(ATAdStatusInfo atAdStatusInfo, ToponCustomParameter toponCustomParameter) {
        try {
            if (atAdStatusInfo == null || atAdStatusInfo.getATTopAdInfo() == null) {
                return false;
            }
            if (toponCustomParameter == null) {
                return false;
            }
            double ecpm = atAdStatusInfo.getATTopAdInfo().getEcpm();
            //只要有填写cpm等级，则对position中的ecpm不做竞价
            if (toponCustomParameter.cpmLevel > 0) {
                return true;
            }

            if (toponCustomParameter.ecpm <= 0) {
                return false;
            } else if (ecpm >= toponCustomParameter.ecpm * toponCustomParameter.ecpmRange) {
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a VideoView for the url and starts it at once; the prepared listener does nothing, so
     * preparation is left to the VideoView itself.
     */
    private static View initializePlayer(Context context, String url) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        videoView.start();

        return videoView;
    }

    /**
     * Per-request settings parsed from the MAX response. Fields parsing does not set keep their
     * defaults: a floor of 99999, a range of 0.95 and level 0. If parsing stops before the floor
     * is read, checkEcpm compares against 99999 times the range.
     */
    private class ToponCustomParameter {
        public String placementId;
        public double ecpm = 99999;
        public String key;

        //要求的eCPM超出的百分比
        public double ecpmRange = 0.95;
        public int cpmLevel = 0;

        public boolean isNative = false;

        @Override
        public @NonNull
        String toString() {
            return "#placementId=" + placementId + " #ecpm=" + ecpm + " #key=" + key + " #level="
                    + cpmLevel + " #ecpmRange=" + ecpmRange + "#isNative=" + isNative;
        }
    }

    /**
     * Accepts two formats. An id containing a dash is split on dashes: the first part is the
     * placement and the last part the floor. For example "b123-native-2.5" gives placement "b123",
     * floor 2.5, and isNative true because the id contains "native". Without a dash the whole id
     * is the placement, and the floor and isNative come from the custom-parameter bundle. Any
     * exception, such as a non-numeric last part, is logged and the partly filled object is
     * returned.
     */
    public ToponCustomParameter initToponCustomParameter(MaxAdapterResponseParameters parameters) {
        String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();

        Bundle serverParameters = parameters.getCustomParameters();

        ToponCustomParameter toponCustomParameter = new ToponCustomParameter();
        try {
            if (thirdPartyAdPlacementId.contains("-")) {
                String[] placementParts = thirdPartyAdPlacementId.split("-");
                toponCustomParameter.placementId = placementParts[0];
                toponCustomParameter.ecpm = Double.parseDouble(placementParts[placementParts.length - 1]);
                toponCustomParameter.isNative = thirdPartyAdPlacementId.toLowerCase().contains("native");
            } else {
                toponCustomParameter.placementId = thirdPartyAdPlacementId;
                // Bundle.getDouble returns 0.0 when the entry is missing, and checkEcpm then fails
                // unless cpmLevel is positive.
                toponCustomParameter.ecpm = serverParameters.getDouble(StringResources.get(StringKeys.ecpmKey));
                toponCustomParameter.isNative = serverParameters.containsKey("isNative") && serverParameters.getBoolean("isNative");
            }

            // Optional level and range entries override the defaults in both id formats.
            if (serverParameters.containsKey(StringResources.get(StringKeys.cpmLevelKey))) {
                toponCustomParameter.cpmLevel = serverParameters.getInt(StringResources.get(StringKeys.cpmLevelKey));
            }

            if (serverParameters.containsKey(StringResources.get(StringKeys.ecpmRangeKey))) {
                toponCustomParameter.ecpmRange = serverParameters.getDouble(StringResources.get(StringKeys.ecpmRangeKey));
            }
            // The key joins placement and floor, e.g. "b123-2.5".
            toponCustomParameter.key = toponCustomParameter.placementId + "-" + toponCustomParameter.ecpm;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toponCustomParameter;
    }

    /**
     * True while fewer than cacheOutTime milliseconds have passed since lastCacheTime. For
     * example, a time stored at 10,000 with a timeout of 5,000 is still valid at 14,999 and stale
     * at 15,000.
     */
    private boolean checkCacheAdValidTime(long lastCacheTime, long cacheOutTime) {
        return System.currentTimeMillis() - lastCacheTime < cacheOutTime;
    }

    /**
     * The cached-ad path and the interstitial and rewarded listeners report this error when a
     * loaded ad fails checkEcpm.
     */
    private MaxAdapterError getEcpmMaxErro() {
        return MaxAdapterError.UNSPECIFIED;
    }

    // Topon Initialize
    @Override
    public void initialize(
            MaxAdapterInitializationParameters parameters,
            Activity activity,
            final OnCompletionListener onCompletionListener) {
        // Setup runs only for the call that switches the shared flag from false to true; every
        // other call only reports completion.
        if (ApplovinAd.sdkInitStarted.compareAndSet(false, true)) {
            Context context = activity != null ? activity.getApplicationContext() : getApplicationContext();
            // each non-main process needs its own WebView data directory
            if (Build.VERSION.SDK_INT >= 28) {
                // Application.getProcessName needs API 28, hence the version check; the main
                // process, whose name equals the package name, keeps the default directory.
                String processName = Application.getProcessName();
                if (!context.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }

            // Without an app id entry the SDK is not initialized and both size maps stay empty.
            if (DebugLog.has(StringResources.get(StringKeys.appIdKey))) {
                String appId = DebugLog.getString(StringResources.get(StringKeys.appIdKey));
                String appKey = DebugLog.getString(StringResources.get(StringKeys.appKeyKey));
                ATSDK.init(this.getApplicationContext(),
                        appId,
                        appKey);
                /**
                 * 设置AppLovin的插屏作为Topon的原生广告
                 */
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    //适配普通横行插屏
                    toponNativeInterLocalMap.put("key_width", DensityUtils.dpToPx(context, 315));
                    // Sizes are stored in pixels for the orientation at initialization time, so
                    // 315 dp at density 2.0 becomes 630 px; a later rotation does not change them.
                    toponNativeInterLocalMap.put("key_height", DensityUtils.dpToPx(context, 288));

                } else {

                    //适配普通竖行插屏
                    toponNativeInterLocalMap.put("key_width", DensityUtils.dpToPx(context, 340));
                    toponNativeInterLocalMap.put("key_height", DensityUtils.dpToPx(context, 140));

                }

                /**
                 * 设置原生广告（banner）
                 */
                toponNativeBannerLocalMap.put("key_width", DensityUtils.dpToPx(context, 360));
                toponNativeBannerLocalMap.put("key_height", DensityUtils.dpToPx(context, 75));
            }
        }

        // Completion is reported as DOES_NOT_APPLY on every call, including those that skipped
        // setup.
        onCompletionListener.onCompletion(InitializationStatus.DOES_NOT_APPLY, null);
    }

    // Ad Destroy

    @Override
    public void onDestroy() {
        // Releases the bound ad, cancels any pending mask-removal task so it cannot run after
        // teardown, and detaches the overlay from the activity.
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
        timeOutRemove.removeCallbacksAndMessages(null);
        if (insertContainer != null && insertContainer.getParent() != null) {
            ((ViewGroup) insertContainer.getParent()).removeView(insertContainer);
        }
        insertContainer = null;
    }

    /**
     * Makes the ad view invisible and cancels any pending mask-removal task; the overlay container
     * stays attached until onDestroy.
     */
    public void hideNativeInterView() {
        try {
            if (atNativeAdView != null) {
                atNativeAdView.setVisibility(View.INVISIBLE);
            }
            if (insertContainer != null) {
                insertContainer.setVisibility(View.VISIBLE);
            }
            if (timeOutRemove != null) {
                //remove callback
                timeOutRemove.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Custom Native Ad
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters,
                                   final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {

        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);

        // Every interstitial request is served through the native ad path.
        loadNativeAd(parameters, activity, listener);
    }


    /**
     * Looks up or creates the ATNative for the placement in ApplovinAd.sdkExtras, so adapters in
     * the same process share one instance per placement id. A ready ad still within the cache time
     * is judged at once by checkEcpm. A ready but stale ad, or an idle one, starts a new request
     * whose result arrives in NativeAdListener. A request that is already loading is reported as
     * NO_FILL rather than awaited.
     */
    public void loadNativeAd(
            final MaxAdapterResponseParameters parameters,
            final Activity activity,
            final MaxInterstitialAdapterListener listener) {
        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);
        String placementId = toponCustomParameter.placementId;

        boolean hasSharedNative = ApplovinAd.sdkExtras.containsKey(placementId);
        mAtNative = hasSharedNative ? (ATNative) ApplovinAd.sdkExtras.get(placementId) : null;

        NativeAdListener nativeAdListener = new NativeAdListener(listener, toponCustomParameter, activity);
        // A null or empty placement id, for example after a parse failure, creates nothing and
        // ends in NO_FILL. The listener given to the constructor belongs to this request only.
        if (mAtNative == null && placementId != null && !placementId.isEmpty()) {
            mAtNative = new ATNative(activity, placementId, nativeAdListener);
            ApplovinAd.sdkExtras.put(placementId, mAtNative);
        }
        if (mAtNative != null) {
            ATAdStatusInfo atAdStatusInfo = mAtNative.checkAdStatus();
            if (atAdStatusInfo.isReady()) {
                // Freshness is measured from ApplovinAd.lastBannerTime, which NativeAdListener
                // sets when a native load succeeds.
                if (checkCacheAdValidTime(ApplovinAd.lastBannerTime, ApplovinAd.adCacheTimeout)) {
                    if (!checkEcpm(atAdStatusInfo, toponCustomParameter)) {
                        listener.onInterstitialAdLoadFailed(getEcpmMaxErro());
                    } else {
                        listener.onInterstitialAdLoaded();
                    }
                } else {
                    // Rebinding the listener sends the result to this request's MAX listener and
                    // parameters, not to those of the adapter that created the ATNative.
                    mAtNative.setAdListener(nativeAdListener);
                    mAtNative.setLocalExtra(toponNativeInterLocalMap);
                    mAtNative.makeAdRequest();
                }
            } else if (atAdStatusInfo.isLoading()) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            } else {
                mAtNative.setAdListener(nativeAdListener);
                mAtNative.setLocalExtra(toponNativeInterLocalMap);
                mAtNative.makeAdRequest();
            }
        } else {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
        }
    }

    @Override
    public void showInterstitialAd(
            final MaxAdapterResponseParameters parameters,
            final Activity activity,
            final MaxInterstitialAdapterListener listener) {

        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);

        String placementId = toponCustomParameter.placementId;

        // Reads the shared ATNative by placement again, so an ad loaded by another adapter
        // instance for the same placement is found as well.
        boolean hasSharedNative = ApplovinAd.sdkExtras.containsKey(placementId);
        mAtNative = hasSharedNative ? (ATNative) ApplovinAd.sdkExtras.get(placementId) : null;

        if (mAtNative != null && mAtNative.checkAdStatus().isReady()) {
            showNativeInterAd(activity, mAtNative, listener);
        } else {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }

    }


    /**
     * Builds the full-screen overlay on first use, takes the ad from the ATNative, replaces any
     * earlier bound ad, then wires the event, dislike and close listeners before rendering.
     * atNativeAdView must be attached and mNativeAd set before bindNativeSelfRender reads the
     * material.
     */
    public void showNativeInterAd(final Activity activity, ATNative atNative, final MaxInterstitialAdapterListener listener) {
        if (insertContainer == null) {
            insertContainer = new RelativeLayout(activity);
            ViewGroup.LayoutParams viewLayout =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(insertContainer, viewLayout);
        }
        if (atNativeAdView == null) {
            atNativeAdView = new ATNativeAdView(activity);
        }
        atNativeAdView.setVisibility(View.VISIBLE);
        insertContainer.setVisibility(View.VISIBLE);

        NativeAd nativeAd = atNative.getNativeAd();
        // Returns without rendering when the ATNative has no ad to give.
        if (nativeAd == null) {
            return;
        }
        // The earlier ad is destroyed before the swap, so each adapter keeps one live bound ad.
        if (this.mNativeAd != null) {
            this.mNativeAd.destory();
        }
        this.mNativeAd = nativeAd;

        if (atNativeAdView != null) {
            insertContainer.removeAllViews();
            if (atNativeAdView.getParent() != null) {
                ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
            }

            atNativeAdView.setBackgroundColor(Color.WHITE);
            insertContainer.addView(atNativeAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // The portrait layout is the default; landscape orientation at show time selects the
        // landscape layout.
        int layoutId = LayoutIds.portraitLayoutId;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            layoutId = LayoutIds.landscapeLayoutId;
        }
        final View selfRenderView = LayoutInflater.from(activity).inflate(layoutId, null);

        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                // The revenue figure stored from the eCPM at load is cleared once the ad is shown.
                // The click-area rules are applied only now, while the ad is on screen.
                ApplovinAd.totalRevenueB = 0.0;
                updateClickRange(CustomNativeAdapterV1.this.mNativeAd, selfRenderView);
                listener.onInterstitialAdDisplayed();
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                // A click is reported to MAX as clicked and then hidden, and the overlay is hidden
                // between the two calls.
                listener.onInterstitialAdClicked();
                hideNativeInterView();
                listener.onInterstitialAdHidden();
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

            }

            @Override
            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo entity, boolean isSuccess) {

            }
        });

        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                // The view is emptied only while it is still attached; MAX is told the ad is
                // hidden in either case.
                if (atNativeAdView.getParent() != null) {
                    ((ViewGroup) (atNativeAdView.getParent())).removeView(atNativeAdView);
                    atNativeAdView.removeAllViews();
                }

                listener.onInterstitialAdHidden();
                hideNativeInterView();
            }
        });

        // Exceptions during binding or rendering are logged and not rethrown.
        try {
            atNativeAdView.setVisibility(View.VISIBLE);

            ATNativePrepareInfo nativePrepareInfo = bindNativeSelfRender(activity, selfRenderView);
            /**
             * Close Button onClick Listener Set
             */

            View closeView = selfRenderView.findViewById(NativeViewIds.closeViewId);
            // Tapping the close view hides the ad in MAX and in the overlay; bindNativeSelfRender
            // also hands this view to the SDK through setCloseView.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInterstitialAdHidden();
                    hideNativeInterView();
                }
            });

            /**
             *  Add nativeAdView and SelfRenderView to your layout
             */
            mNativeAd.renderAdContainer(atNativeAdView, selfRenderView);

            /**
             *  prepare to creative to show
             */
            mNativeAd.prepare(atNativeAdView, nativePrepareInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }


    /**
     * Maps ATInterstitial callbacks to a MAX interstitial listener. It reads the load status from
     * the mInterstitialAd field, which has to refer to the interstitial that raised the callback.
     */
    private class InterstitialAdListener implements ATInterstitialListener {
        private final MaxInterstitialAdapterListener listener;
        private final ToponCustomParameter toponCustomParameter;

        private InterstitialAdListener(MaxInterstitialAdapterListener listener, ToponCustomParameter toponCustomParameter) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
        }

        @Override
        public void onInterstitialAdLoaded() {
            // The load time is stored in the shared lastRewardTime field.
            ApplovinAd.lastRewardTime = System.currentTimeMillis();

            ATAdStatusInfo atAdStatusInfo  = mInterstitialAd.checkAdStatus();

            // Loaded is reported only when the ad is ready and passes checkEcpm; its eCPM is then
            // kept in totalRevenueB until the show callback clears it.
            if (atAdStatusInfo.isReady() && checkEcpm(atAdStatusInfo, toponCustomParameter)) {
                ApplovinAd.totalRevenueB = atAdStatusInfo.getATTopAdInfo().getEcpm();
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFailed(getEcpmMaxErro());
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            // Load failures are wrapped with code 204, and the SDK's full error text is passed as
            // the mediated message.
            MaxAdapterError error = new MaxAdapterError(204, StringResources.get(StringKeys.errorMessageKey),
                    -1,
                    adError.getFullErrorInfo());
            listener.onInterstitialAdLoadFailed(error);
        }

        @Override
        public void onInterstitialAdClicked(final ATAdInfo atAdInfo) {
            listener.onInterstitialAdClicked();
        }

        @Override
        public void onInterstitialAdShow(final ATAdInfo atAdInfo) {
            ApplovinAd.totalRevenueB = 0.0;
            listener.onInterstitialAdDisplayed();
        }

        @Override
        public void onInterstitialAdClose(final ATAdInfo atAdInfo) {
            listener.onInterstitialAdHidden();
        }

        @Override
        public void onInterstitialAdVideoStart(final ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoEnd(final ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoError(final AdError adError) {
        }
    }

    /**
     * Maps ATRewardVideoAd callbacks to a MAX rewarded listener, reading the load status from the
     * mRewardVideoAd field.
     */
    private class RewardedAdListener implements ATRewardVideoListener {
        private final MaxRewardedAdapterListener listener;
        private boolean hasGrantedReward;
        private final ToponCustomParameter toponCustomParameter;

        private RewardedAdListener(MaxRewardedAdapterListener listener, ToponCustomParameter toponCustomParameter) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            ATAdStatusInfo atAdStatusInfo  = mRewardVideoAd.checkAdStatus();
            // The load time is stored in the shared lastInterstitialTime field.
            ApplovinAd.lastInterstitialTime = System.currentTimeMillis();

            // Loaded is reported only when the ad is ready and passes checkEcpm; its eCPM is kept
            // in totalRevenueC until playback starts.
            if (atAdStatusInfo.isReady() && checkEcpm(atAdStatusInfo, toponCustomParameter)) {
                ApplovinAd.totalRevenueC = atAdStatusInfo.getATTopAdInfo().getEcpm();
                listener.onRewardedAdLoaded();
            } else {
                listener.onRewardedAdLoadFailed(getEcpmMaxErro());
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            MaxAdapterError error = new MaxAdapterError(204, StringResources.get(StringKeys.errorMessageKey),
                    -1,
                    adError.getFullErrorInfo());
            listener.onRewardedAdLoadFailed(error);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            ApplovinAd.totalRevenueC = 0.0;
            listener.onRewardedAdDisplayed();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            // Play failures use code -4205 and are reported as display failures, not load
            // failures.
            MaxAdapterError error = new MaxAdapterError(-4205, StringResources.get(StringKeys.errorMessageKey),
                    -1,
                    adError.getFullErrorInfo());
            listener.onRewardedAdDisplayFailed(error);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            listener.onRewardedAdHidden();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            listener.onRewardedAdClicked();
        }

        @Override
        public void onReward(ATAdInfo entity) {
            // 在此将奖励授予用户。
            MaxReward reward = getReward();
            // The reward returned by the base adapter's getReward is passed to MAX.
            listener.onUserRewarded(reward);
        }
    }

    /**
     * Receives the result of a native request started in loadNativeAd. It looks the ATNative up
     * again by placement in sdkExtras rather than keeping the one that made the request. A status
     * that is not ready gives INVALID_LOAD_STATE, a failed eCPM check gives NO_FILL, and success
     * stores the eCPM in totalRevenueB.
     */
    private class NativeAdListener implements ATNativeNetworkListener {
        private ATNative mAtNative;
        final MaxInterstitialAdapterListener listener;
        private final ToponCustomParameter toponCustomParameter;
        private Context mContext;

        NativeAdListener(MaxInterstitialAdapterListener listener, ToponCustomParameter toponCustomParameter, Context context) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
            this.mContext = context;
        }

        @Override
        public void onNativeAdLoaded() {
            mAtNative = (ATNative) ApplovinAd.sdkExtras.get(toponCustomParameter.placementId);
            if (!mAtNative.checkAdStatus().isReady()) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
                return;
            }

            // The timestamp is set before the eCPM check, so an ad that fails the check still
            // counts as fresh in loadNativeAd's cache test.
            ApplovinAd.lastBannerTime = System.currentTimeMillis();
            if (!checkEcpm(mAtNative.checkAdStatus(), toponCustomParameter)) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            } else {
                ApplovinAd.totalRevenueB = mAtNative.checkAdStatus().getATTopAdInfo().getEcpm();
                listener.onInterstitialAdLoaded();
            }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            // The SDK's error details are dropped; MAX always receives NO_FILL here.
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
        }
    }

    /**
     * Forwards native clicks and impressions to a MAX native listener and passes no extra data on
     * display.
     */
    private class NativeEventListener implements ATNativeEventListener {

        final MaxNativeAdAdapterListener listener;

        NativeEventListener(MaxNativeAdAdapterListener listener) {
            this.listener = listener;
        }


        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            listener.onNativeAdClicked();
        }

        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
            listener.onNativeAdDisplayed(null);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {

        }
    }

    /**
     * Native 点击区域打开控制功能
     */
    private void updateClickRange(NativeAd nativeAd, View selfRenderView) {
        try {

            // The title-only view is revealed under the same rule, where a missing flag counts as
            // true, that made it the registered title view in bindNativeSelfRender.
            if (DebugLog.has(StringResources.get(StringKeys.titleOnlyKey)) ? DebugLog.getBoolean(StringResources.get(StringKeys.titleOnlyKey)) : true) {
                //默认适配title only 模版
                View titleOnlyView = selfRenderView.findViewById(NativeViewIds.titleOnlyViewId);
                if (titleOnlyView != null) {
                    titleOnlyView.setVisibility(View.VISIBLE);
                }
            }

            // The delay config is a JSON object whose keys are matched, ignoring case, as
            // substrings of the ad network name. The first match sets the delay in seconds, and an
            // all_lock key overrides any match. For example {"foo": 2} with network "FooNetwork"
            // gives 2 s; with no match and no all_lock nothing changes.
            if (DebugLog.has(StringResources.get(StringKeys.clickDelayKey))) {
                double delay = 3;
                boolean find = false;
                String networkName = nativeAd.getAdInfo().getNetworkName();
                JSONObject delayConfig = DebugLog.getJson(StringResources.get(StringKeys.clickDelayKey));
                Iterator<String> keys = delayConfig.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (networkName.toLowerCase().contains(key.toLowerCase())) {
                        delay = delayConfig.getDouble(key);
                        find = true;
                        break;
                    }
                }
                //优先判断是否有解锁所有的配置
                if (delayConfig.has("all_lock")) {
                    delay = delayConfig.getDouble("all_lock");
                    find = true;
                }

                if (find) {
                    DebugLog.log("原生插屏点击区域开启控制-Network-" + networkName + "-time-" + delay);
                    // Seconds become milliseconds: a delay of 1.5 gives 1500 ms.
                    Double enableTime = delay * 1000;
                    View filterMaskView1 = selfRenderView.findViewById(NativeViewIds.filterMaskView1Id);
                    View filterMaskView2 = selfRenderView.findViewById(NativeViewIds.filterMaskView2Id);

                    // A zero or negative delay leaves the mask views untouched.
                    if (enableTime > 0) {
                        if (filterMaskView1 != null) {
                            filterMaskView1.setVisibility(View.VISIBLE);
                        }
                        if (filterMaskView2 != null) {
                            filterMaskView2.setVisibility(View.VISIBLE);
                        }
                        // The masks are shown now and hidden by a task on the main looper.
                        // hideNativeInterView and onDestroy cancel that task, which leaves the
                        // masks in their current state.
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
                        }, enableTime.longValue());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the config or finding views is logged, and the ad stays as
            // rendered.
            e.printStackTrace();
        }
    }

}
