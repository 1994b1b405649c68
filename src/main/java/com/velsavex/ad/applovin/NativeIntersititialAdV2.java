/*
 * Loads an AppLovin MAX native ad and shows it as a centered interstitial inside a container that
 * initAd adds to the given root layout. initAd must run first: it builds the container, the view
 * binder (layout picked by the cp_show_new_style config), the loader and its revenue and load
 * listeners. preLoadAd and showAd request an ad through loadAd, and onNativeAdLoaded stores the ad
 * and its view, sets adIsLoaded and hands this instance to applovinAd.interstitialLoadSuccess.
 * showAdView then applies local config, sizes the container by orientation, inserts the ad view
 * and wires a close button, while hideAd clears the views, destroys the loaded ad and asks
 * applovinAd to preload again. Each stage also records analytics through JNIHelper and
 * GameAnalytics.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.ad.topon.R;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeIntersititialAdV2 extends InterstitialAdEntityV2 {

    /**
     * Set true by preLoadAd and false by showAd's fresh load; in this class it only selects which
     * log line onNativeAdLoaded writes.
     */
    private boolean isPreLoad = false;
    private Activity mActivity;
    /**
     * Set true in onNativeAdLoaded and cleared in showAdView; it makes preLoadAd return early and
     * sends showAd down its cached branch.
     */
    private Boolean adIsLoaded = false;
    private ApplovinAd applovinAd = null;
    /**
     * Orientation is read once in initAd, and showAdView sizes the ad from this stored value,
     * where 2 is landscape per the comments there.
     */
    Configuration cf = null;
    int ori = 0;
    /**
     * Ad size in dp, filled in by showAdView; addCloseView also reads it to size its overlay, so
     * it depends on showAdView having run first.
     */
    private int adHeight = -2;
    private int adWidth = -1;
    private boolean showCloseBtn = true;
    /**
     * The three int settings and the alpha use -1 as "not configured"; each is applied only when
     * the value read from config is greater than -1.
     */
    private int closeBtn_size = -1;
    private int close_but_range = -1;
    private int closeBtn_delay_time = -1;
    private float closeBtn_alpha = -1;
    private boolean ad_click_closeAd = true;
    private boolean isInterstitalhideBanner = false;
    private MaxNativeAdLoader nativeAdLoader;
    private String id_2 = "";
    private int _index = -1;
    private RelativeLayout intersitialAdContainer;
    private RelativeLayout rootBannerContainer;
    /**
     * Both hold the same ad after a load: nativeAd is destroyed when the next ad arrives,
     * loadedNativeAd is destroyed in hideAd.
     */
    private MaxAd nativeAd;
    /**
     * nativeAdView is the empty template handed to loadAd; nativeAdDataView is the filled view the
     * SDK returns, and that is the one showAdView inserts.
     */
    private MaxNativeAdView nativeAdView = null;
    private MaxNativeAdView nativeAdDataView = null;
    private MaxAd loadedNativeAd;
    private boolean adViewIsFullClick = false;
    private int showCount = 0;
    private int maxShowCount = -1;
    /**
     * Self reference so the anonymous listeners can pass this instance to applovinAd.
     */
    private NativeIntersititialAdV2 nativeIntersititialAdV2 = null;
    /**
     * Overlay that holds the close button in the new-style layout; created by addCloseView and
     * emptied by hideAd.
     */
    RelativeLayout copyCloseBtnRelativeLayout = null;


    @Override
    public void initAd(ApplovinAd applovinAd, Activity activity, String id, int index, RelativeLayout rootBannerContainer) {
        // Stores the collaborators, then adds an empty wrap_content container centered in
        // rootBannerContainer; showAdView later gives it a fixed size.
        nativeIntersititialAdV2 = this;
        this._index = index;
        this.applovinAd = applovinAd;
        this.mActivity = activity;
        this.id_2 = id;
        this.rootBannerContainer = rootBannerContainer;

        cf = mActivity.getResources().getConfiguration();
        ori = cf.orientation;

        intersitialAdContainer = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        intersitialAdContainer.setLayoutParams(layoutParams);
        rootBannerContainer.addView(intersitialAdContainer);

        // 检查是否需要加载 googleplay 新样式的插屏广告
        int nativeAdLayout = R.layout.native_ad_insert_v2;
        // The new layout is chosen only when the key exists and is true; showAdView repeats the
        // same check at show time to decide which close button path to take.
        boolean show_new_style = JNIHelper.isLocalConfigKey("cp_show_new_style") && JNIHelper.getLocalConfigBool("cp_show_new_style");
        if (show_new_style) {
            nativeAdLayout = R.layout.native_ad_insert_googleplay;
        }


        // Maps the SDK's ad fields to view ids in the chosen layout; the close button views are
        // not bound here and are looked up by id in showAdView.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(nativeAdLayout)
                .setTitleTextViewId(R.id.ad_title)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setBodyTextViewId(R.id.body_text_view)
                .build();
        nativeAdView = new MaxNativeAdView(binder, mActivity);

        // The loader is bound to the ad unit id and tagged with applovinAd.getAdYwInfo() as custom
        // data before any load.
        nativeAdLoader = new MaxNativeAdLoader(id_2, mActivity);
        nativeAdLoader.setCustomData(applovinAd.getAdYwInfo());
        // Fires once per paid impression and is used here as the signal that the ad was actually
        // shown.
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                final double revenue = ad.getRevenue(); // In USD
                //打点用
                Bundle impressionParameters = new Bundle();
                impressionParameters.putString("ad_platform", "appLovin");
                impressionParameters.putString("ad_source", ad.getNetworkName());
                impressionParameters.putString("ad_format", ad.getFormat().getDisplayName());
                impressionParameters.putString("ad_unit_name", ad.getAdUnitId());
                impressionParameters.putDouble("value", revenue);
                impressionParameters.putString("currency", "USD"); // All  AppLovin revenue is sent in USD
                // Hands applovinAd both the revenue with its parameter bundle and a separate
                // display report.
                applovinAd.reportAdImpressionRevenue(revenue, impressionParameters);
                applovinAd.reportAdDisplay();

                // The show is logged under the native interstitial type, plus a legacy
                // interstitial event and GameAnalytics design and ad events.
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(id));
                // 老的广告打点
                JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_show_success);
                JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_show_success);
                GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_all);
                GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Interstitial, "max", id);

                LogUtil.debug(JNIHelper.getSdkConfig().adName, "native-interstitial onAdRevenuePaid:" + applovinAd.doubleTransitionString(revenue, 20));

                // Lowercased so the substring checks match in any case, e.g. a name containing
                // "Exchange" counts; only such bidding or exchange networks get the revenue string
                // reported.
                String networkName = ad.getNetworkName().toLowerCase();
                // Builds a string of the form 广告展示价值-native_interstitial-network-revenue, with
                // revenue formatted by doubleTransitionString with argument 8.
                String revenueLogs = "广告展示价值-" + "native_interstitial" + "-" + networkName + "-" + applovinAd.doubleTransitionString(revenue, 8);
                if (networkName.contains("bidding") || networkName.contains("exchange")) {
                    applovinAd.reportRevenue(revenueLogs);
                }

                LogUtil.debug(JNIHelper.getSdkConfig().adName, "native-interstitial revenueLogs:" + revenueLogs);

                // Impression data for GameAnalytics; a JSONException skips only this event, since
                // the reports above have already been sent.
                JSONObject impressionData = new JSONObject();
                try {
                    impressionData.put("country", AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode());
                    impressionData.put("network_name", ad.getNetworkName());
                    impressionData.put("adunit_id", ad.getAdUnitId());
                    impressionData.put("adunit_format", ad.getFormat().getLabel());
                    impressionData.put("placement", ad.getPlacement());
                    impressionData.put("creative_id", ad.getCreativeId());
                    impressionData.put("revenue", ad.getRevenue());
                    GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, impressionData);
                } catch (JSONException ignored) {
                }


                // The raw MaxAd object is forwarded under the key "maxAd" with the ad_revenue
                // event.
                Map<String, Object> params = new HashMap<>();
                params.put("maxAd", ad);
                JNIHelper.eventWithNameAndValue("ad_revenue", params);
            }
        });

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd nativeAd) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (NativeIntersititialAdV2.this.nativeAd != null) {
                    nativeAdLoader.destroy(NativeIntersititialAdV2.this.nativeAd);

                }

                loadedNativeAd = nativeAd;

                // The SDK-filled view is kept so that showAdView can attach it later, possibly
                // well after a preload.
                nativeAdDataView = nativeAdView;

                NativeIntersititialAdV2.this.nativeAd = nativeAd;
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(id));
                GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Interstitial, "max", id);
                // Marked loaded before applovinAd is notified, so code reached from
                // interstitialLoadSuccess sees the ad as available.
                adIsLoaded = true;
                if (isPreLoad) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd PreLoaded id=" + id + " index=" + _index);
                } else {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd onNativeAdLoaded id=" + id + " index=" + _index);
                }
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_success);
                JNIHelper.eventWithName(AdEventConfig.intersititial_request_success_all);
                // Runs on every successful load, preloads included, passing this instance on to
                // applovinAd.
                applovinAd.interstitialLoadSuccess(nativeIntersititialAdV2);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request_success);

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

                // On failure only events and a log are recorded; adIsLoaded is untouched and no
                // retry is started here.
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(id, error.getCode(), error.getMessage()));
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "max", id);
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_error);

                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd onNativeAdLoadFailed #id=" + id + " #index=" + _index + " #code=" + error.getCode() + " #msg=" + error.getMessage());
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request_error);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd onNativeAdClicked #id=" + id + " #index=" + _index);
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(id));
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_click_success);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_click_success);
                GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Interstitial, "max", ad.getAdUnitId());
                // ad_click_closeAd defaults to true and can be changed by config in showAdView;
                // when set, a click hides the ad, which also triggers the next preload.
                if (ad_click_closeAd) {
                    hideAd();
                }
            }
        });
    }

    /**
     * 预加载广告
     */
    @Override
    public void preLoadAd() {
        // Does nothing if an ad is already waiting; otherwise it marks the request as a preload
        // and loads.
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd preLoadAd #id=" + id_2 + " #index=" + _index + "#adIsLoaded=" + adIsLoaded);
        if (adIsLoaded) {
            return;
        }
        isPreLoad = true;
        loadAd();
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        // Records request events, then asks the loader to fill the template; the result comes back
        // through onNativeAdLoaded or onNativeAdLoadFailed.
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd loadAd #id=" + id_2 + " #index=" + _index);
        JNIHelper.eventWithName(AdEventConfig.native_intersititial_request);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request);
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(id_2));
        GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Interstitial, "max", id_2);
        if(nativeAdView != null) {
            nativeAdLoader.loadAd(nativeAdView);
        }

    }

    /**
     * 展示广告
     */
    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd showAd #id=" + id_2 + " #index=" + _index + " #adIsLoaded=" + adIsLoaded);
        GameAnalytics.addDesignEvent("native_interstitial_call");
        JNIHelper.eventWithName("原生插屏被调用了");
        // With an ad cached, applovinAd is notified again with this same instance instead of
        // loading; otherwise a normal load runs and notification waits for the load callback.
        if (adIsLoaded) {
            applovinAd.interstitialLoadSuccess(this);
            JNIHelper.eventWithName("原生插屏展示预加载的广告");
            GameAnalytics.addDesignEvent("native_interstitial_exit_cache");
        } else {
            isPreLoad = false;
            loadAd();
        }
    }

    /**
     * 隐藏广告
     */
    @Override
    public void hideAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd hideAd #id=" + id_2 + " #index=" + _index);
        // Marks the interstitial as not showing and removes the ad view before destroying the
        // loaded ad.
        applovinAd.intersitialAdIsShow = false;
        if (intersitialAdContainer != null && intersitialAdContainer.getChildCount() > 0) {
            intersitialAdContainer.removeAllViews();
        }
        if (loadedNativeAd != null) {
            nativeAdLoader.destroy(loadedNativeAd);
        }
        // Empties the new-style close button overlay, while the overlay itself stays in
        // rootBannerContainer for reuse by addCloseView.
        if (copyCloseBtnRelativeLayout != null && copyCloseBtnRelativeLayout.getChildCount() > 0) {
            copyCloseBtnRelativeLayout.removeAllViews();
        }

        // Every hide, whether from the close button or an ad click, ends with applovinAd
        // preloading the next interstitial.
        applovinAd.preLoadIntersitialAdByConfigsV2();
    }


    /**
     * 把广告view添加到页面上展示
     */
    @Override
    public void showAdView() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd showAdView id=" + id_2 + " index=" + _index + " #adIsLoaded=" + adIsLoaded);
        // Each setting is overwritten only if its key exists, so absent keys keep the defaults or
        // the value from an earlier show.
        if (JNIHelper.isLocalConfigKey("show_native_ad_close_btn")) {
            showCloseBtn = JNIHelper.getLocalConfigBool("show_native_ad_close_btn");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_click_close")) {
            ad_click_closeAd = JNIHelper.getLocalConfigBool("interstitial_click_close");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_close_but_size")) {
            closeBtn_size = JNIHelper.getLocalConfigInt("interstitial_close_but_size");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_close_but_range")) {
            close_but_range = JNIHelper.getLocalConfigInt("interstitial_close_but_range");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_close_delay_time")) {
            closeBtn_delay_time = JNIHelper.getLocalConfigInt("interstitial_close_delay_time");
        }
        if (JNIHelper.isLocalConfigKey("is_interstital_hide_banner")) {
            isInterstitalhideBanner = JNIHelper.getLocalConfigBool("is_interstital_hide_banner");
        }
        if (JNIHelper.isLocalConfigKey("native_adview_is_full_click")) {
            adViewIsFullClick = JNIHelper.getLocalConfigBool("native_adview_is_full_click");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_close_but_alpha")) {
            // The alpha is stored as a string on a 0 to 10 scale: "5" becomes 5.0 * 0.1 = 0.5. A
            // non-numeric string makes Float.valueOf throw NumberFormatException.
            closeBtn_alpha = Float.valueOf(JNIHelper.getLocalConfigStr("interstitial_close_but_alpha"));
            closeBtn_alpha = (float) (closeBtn_alpha * 0.1);
        }


        // Cleared because this ad is now on screen, so the next showAd starts a fresh load instead
        // of reusing it.
        adIsLoaded = false;
        applovinAd.intersitialAdIsShow = true;


        //        ori=1 竖屏
        //        ori=2 横屏
        if (ori == 2) {
            if (JNIHelper.isLocalConfigKey("cp_show_new_style") && JNIHelper.getLocalConfigBool("cp_show_new_style")) {
                adWidth = 315;
                adHeight = 288;
            } else {
                adWidth = 350;
                adHeight = 320;
            }
        } else {
            adWidth = 340;
            adHeight = 380;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (DensityUtil.dip2px(mActivity, adWidth)), (int) (DensityUtil.dip2px(mActivity, adHeight)));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        intersitialAdContainer.setLayoutParams(layoutParams);
        // Cleared first so the container holds only the current ad view.
        intersitialAdContainer.removeAllViews();
        intersitialAdContainer.addView(nativeAdDataView);
        if (adViewIsFullClick) {
            // With full-click enabled, the body text view is made visible.
            View body_text_view = intersitialAdContainer.findViewById(R.id.body_text_view);
            body_text_view.setVisibility(View.VISIBLE);
        }

        // 检查是否需要加载 googleplay 新样式的插屏广告
        boolean show_new_style = JNIHelper.isLocalConfigKey("cp_show_new_style") && JNIHelper.getLocalConfigBool("cp_show_new_style");
        // The new style draws its close button in a separate overlay and returns, so the in-layout
        // close button handling below is skipped.
        if (show_new_style) {
            addCloseView();
            return;
        }

        if (showCloseBtn) {

            RelativeLayout closeLayout = (RelativeLayout) intersitialAdContainer.findViewById(R.id.closeBtnView);
            Button closeBtn = (Button) intersitialAdContainer.findViewById(R.id.native_close_btn);
            // close_but_range sizes the Button's tap area, while closeBtn_size below sizes the
            // surrounding closeBtnView layout; both are in dp.
            if (close_but_range > -1) {
                closeBtn.getLayoutParams().width = (int) (DensityUtil.dip2px(mActivity, close_but_range));
                closeBtn.getLayoutParams().height = (int) (DensityUtil.dip2px(mActivity, close_but_range));
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮点击区域改变尺寸  >>>>  ：" + close_but_range);
            }

            // 调试模式下关闭按钮会显示出来
            if (JNIHelper.isLocalConfigKey("debug_close_btn") && JNIHelper.getLocalConfigBool("debug_close_btn")) {
                // Android alpha multiplies with the parent's, so the closeBtn_alpha set on
                // closeBtnView below still dims this fully opaque button.
                closeBtn.setAlpha(1);
            }

            if (closeBtn_size > -1) {
                closeLayout.getLayoutParams().width = (int) (DensityUtil.dip2px(mActivity, closeBtn_size));
                closeLayout.getLayoutParams().height = (int) (DensityUtil.dip2px(mActivity, closeBtn_size));
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮显示大小改变尺寸  >>>>  ：" + closeBtn_size);
            }
            if (closeBtn_alpha > -1) {
                View closeBtnView = intersitialAdContainer.findViewById(R.id.closeBtnView);
                closeBtnView.setAlpha(closeBtn_alpha);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮改变透明度  >>>>  ：" + closeBtn_alpha);
            }
            intersitialAdContainer.findViewById(R.id.native_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAd();
                }
            });
        } else {
            // With the close button turned off, the ad can only be dismissed by a click when
            // ad_click_closeAd is set, or by an outside call to hideAd.
            intersitialAdContainer.findViewById(R.id.closeBtnView).setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the close button and places it at the top right of a centered overlay in
     * rootBannerContainer that is adWidth wide and adHeight + 2*size + 10 dp high; for landscape
     * new style with the default size that is 315 x (288 + 54) = 315 x 342 dp.
     */
    private void addCloseView() {
        // Inflated without a parent, so the outer layout gets its size only from closeParam
        // further down.
        RelativeLayout closeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.close_btn_view, null);
        Button closeBtn = (Button) closeLayout.findViewById(R.id.native_close_btn);
        if (close_but_range > -1) {
            closeBtn.getLayoutParams().width = (int) (DensityUtil.dip2px(mActivity, close_but_range));
            closeBtn.getLayoutParams().height = (int) (DensityUtil.dip2px(mActivity, close_but_range));
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮点击区域改变尺寸  >>>>  ：" + close_but_range);
        }
        // 调试模式下关闭按钮会显示出来
        if (JNIHelper.isLocalConfigKey("debug_close_btn") && JNIHelper.getLocalConfigBool("debug_close_btn")) {
            closeBtn.setAlpha(1);
        }
        // 默认设置的大小
        int defaultSize = 22;
        if (closeBtn_size > -1) {
            defaultSize = closeBtn_size;
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮显示大小改变尺寸  >>>>  ：" + closeBtn_size);
        }
        if (closeBtn_alpha > -1) {
            closeLayout.setAlpha(closeBtn_alpha);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮改变透明度  >>>>  ：" + closeBtn_alpha);
        }

        // The overlay is looked up by id and created only if absent, so repeated shows reuse one
        // overlay rather than stacking new ones.
        View view = rootBannerContainer.findViewById(R.id.close_btn_root_view);
        if (view == null) {
            copyCloseBtnRelativeLayout = new RelativeLayout(mActivity);
            copyCloseBtnRelativeLayout.setId(R.id.close_btn_root_view);
            RelativeLayout.LayoutParams copyLayoutParams = new RelativeLayout.LayoutParams((int) (DensityUtil.dip2px(mActivity, adWidth)), (int) (DensityUtil.dip2px(mActivity, adHeight + (defaultSize * 2 + 10))));
            copyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootBannerContainer.addView(copyCloseBtnRelativeLayout, copyLayoutParams);
        }

        // Emptied before adding so the overlay holds only this show's close button.
        copyCloseBtnRelativeLayout.removeAllViews();
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams((int) (DensityUtil.dip2px(mActivity, defaultSize)), (int) (DensityUtil.dip2px(mActivity, defaultSize)));
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        copyCloseBtnRelativeLayout.addView(closeLayout, closeParam);

        // The close button hides the ad, which also starts the next preload through hideAd.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAd();
            }
        });
    }


    public void showAd(int index, int chance) {
    }
}
