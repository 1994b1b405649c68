/*
 * Manages one MAX banner view that is one entry in a list of banner configurations indexed for
 * ApplovinAd. initAd builds the view and a wrapper container and must run first, because the other
 * methods use what it creates. showAd applies the placement currently held in ApplovinAd's
 * _cur_banner_* fields and then starts a request. onAdLoaded mounts the wrapper, with the ad view
 * inside it, into the root container. A failed load or display asks the owner to try the next
 * index through showBannerAdByConfigs. The shared bannerIsShow flag on the owner is set on display
 * and cleared on hide. Events go to JNIHelper and GameAnalytics, and paid revenue is forwarded to
 * ApplovinAd.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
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

public class DefaultBannerAd implements BaseAdEntity, MaxAdViewAdListener {
    private Activity mActivity;
    /**
     * Stays null until initAd runs, and loadAd checks for that case.
     */
    private MaxAdView defaultBannerAdView = null;
    /**
     * onAdLoaded removes every child of this container before adding the wrapper, so after a load
     * it holds only this banner.
     */
    private RelativeLayout rootContainer; // 根view
    private RelativeLayout bannerContainer; // 广告容器

    /**
     * Rebuilt by refreshView. onAdLoaded passes it when adding the wrapper, so position and
     * margins match the latest owner settings.
     */
    private RelativeLayout.LayoutParams params;
    private ApplovinAd appLovinAd;

    private String id = "";
    /**
     * This banner's position in the owner's configuration list. Failure callbacks pass _index + 1
     * so the owner can fall back to the next entry.
     */
    private int _index = -1;
    private int showCount = 0;
    private int maxShowCount = -1;
    Configuration configuration; // 设备显示信息
    int ori = Configuration.ORIENTATION_PORTRAIT; // 横竖屏

    public DefaultBannerAd() {
    }

    /**
     * The wrapper is added to the container here with default params. onAdLoaded later replaces it
     * with the current placement.
     */
    @Override
    public void initAd(ApplovinAd appLovinAd, Activity activity, String adId, int index, RelativeLayout container) {
        JNIHelper.eventWithName("初始化默认Banner广告对象,index-"+index);
        GameAnalytics.addDesignEvent("init_default_banner");
        this.id = adId;
        this._index = index;
        defaultBannerAdView = new MaxAdView(adId, activity);
        defaultBannerAdView.setCustomData(appLovinAd.getAdYwInfo());
        rootContainer = container;
        bannerContainer = new RelativeLayout(activity);

        mActivity = activity;

        // Default placement is bottom-centered, 55dp high, until refreshView replaces it.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mActivity, 55f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        container.addView(bannerContainer, params);
        this.appLovinAd = appLovinAd;

        defaultBannerAdView.setListener(this);
        // Every paid impression goes to reportAdImpressionRevenue and to the ad_revenue event.
        // Only networks whose lowercased name contains "bidding" or "exchange" also go to
        // reportRevenue. For example, a network named "AppLovin Exchange" becomes "applovin
        // exchange" and is reported, while "AdMob" is not.
        defaultBannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                double revenue = ad.getRevenue();

                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", ad.getFormat().getDisplayName());
                params.putString("ad_unit_name", ad.getAdUnitId());
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                appLovinAd.reportAdImpressionRevenue(revenue, params);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdRevenuePaid:" + ApplovinAd.doubleTransitionString(revenue, 20));
                String adSource = ad.getNetworkName().toLowerCase();

                String revenueLogs = "广告展示价值-banner-" + adSource + "-" + ApplovinAd.doubleTransitionString(revenue, 8);
                if (adSource.contains("bidding") || adSource.contains("exchange")) {
                    appLovinAd.reportRevenue(revenueLogs);
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "revenueLogs:" + revenueLogs);
                Map<String, Object> tempMap = new HashMap<>();
                tempMap.put("maxAd", ad);
                JNIHelper.eventWithNameAndValue("ad_revenue", tempMap);
            }
        });
        // The ad view fills the wrapper's width, with its height taken from the banner_height
        // dimension resource.
        int heightPx = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);

        defaultBannerAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        bannerContainer.addView(defaultBannerAdView);
    }



    @Override
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView loadAd id=" + id + " index=" + _index);
        // A null view means initAd never ran. In that case only a failure event is sent and no
        // request is made.
        if (null != defaultBannerAdView) {
            defaultBannerAdView.loadAd();
            // A missing key, or a value of 0 or below, leads to the else branch, which keeps MAX
            // auto-refresh running. A positive value stops auto-refresh right after the request.
            if (JNIHelper.isLocalConfigKey("banner_refresh_time") && JNIHelper.getLocalConfigInt("banner_refresh_time") > 0) {
                /**
                 * 停止自动刷新
                 * allow_pause_auto_refresh_immediately:
                 * 设置为true时，当Ad View在屏幕上停留的时间大致等于设置的刷新间隔，那么将不会自动刷新。
                 * 设置为false时，stopAutoRefresh()将抑制下一个刷新周期。
                 */
                defaultBannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                defaultBannerAdView.stopAutoRefresh();
            } else {
                defaultBannerAdView.startAutoRefresh();
            }

            JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(id));
            JNIHelper.eventWithName(AdEventConfig.banner_request);
            // 广告请求埋点
            GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Banner, "max", id);
            GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request);
        } else {
            JNIHelper.eventWithName("默认Banner初始化失败");
        }
    }

    @Override
    public void preLoadAd() {

    }

    /**
     * Nothing is displayed here. This call applies the placement and issues a new request, and the
     * view is mounted in onAdLoaded. So each call costs one request.
     */
    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView showAd id=" + id + " index=" + _index + " #Align=" + appLovinAd._cur_banner_algin);
        JNIHelper.eventWithName("进入展示默认Banner");
        // 广告展示埋点
        GameAnalytics.addDesignEvent("default_banner_call");
        refreshView();
        loadAd();
    }
    /**
     * Width is WRAP_CONTENT unless _cur_banner_width is positive, and height always comes from
     * _cur_banner_height. Both are converted from dp, as are all four margins. An alignment string
     * outside the six cases adds no rules, so the wrapper sits at the container's top-left. For
     * example, "bottom_right" with marginRight 10 pins the banner to the bottom-right corner, 10dp
     * converted to pixels away from the right edge.
     */
    public void refreshView() {
        configuration = mActivity.getResources().getConfiguration();
        ori = configuration.orientation;
        int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (appLovinAd._cur_banner_width > 0) {
            width = DensityUtil.dip2px(mActivity, appLovinAd._cur_banner_width);
        }
        params = new RelativeLayout.LayoutParams(width, DensityUtil.dip2px(mActivity, appLovinAd._cur_banner_height));
        switch (appLovinAd._cur_banner_algin) {
            case "top_left":
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case "bottom_center":
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case "bottom_left":
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case "bottom_right":
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case "top_right":
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case "top_center":
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }

        params.setMargins(
                DensityUtil.dip2px(mActivity,
                        appLovinAd._cur_banner_marginLeft),
                DensityUtil.dip2px(mActivity, (appLovinAd._cur_banner_marginTop)),
                DensityUtil.dip2px(mActivity, (appLovinAd._cur_banner_marginRight)),
                DensityUtil.dip2px(mActivity, (appLovinAd._cur_banner_marginBottom)));
        bannerContainer.setLayoutParams(params);
    }

    @Override
    public void showAd(int width, int height) {

    }


    /**
     * Detaches the ad view without destroying it and stops its auto-refresh. onAdLoaded adds it
     * back on the next successful load.
     */
    @Override
    public void hideAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView hideAd id=" + id + " index=" + _index);
        if (defaultBannerAdView != null) {
            defaultBannerAdView.stopAutoRefresh();
        }
        if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Order matters here. The wrapper was already added to the root in initAd, and the ad view may
     * still sit in the wrapper. Adding a view that still has a parent throws
     * IllegalStateException, so each parent is emptied first. The placement is then recomputed and
     * both views are re-added.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request_success);
        if (null != rootContainer) {
            rootContainer.setVisibility(View.VISIBLE);
        }
        if (rootContainer.getChildCount() > 0) {
            rootContainer.removeAllViews();
        }
        refreshView();
        rootContainer.addView(bannerContainer, params);

        if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        bannerContainer.addView(defaultBannerAdView);
        bannerContainer.setVisibility(View.VISIBLE);
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.banner_request_success);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdLoaded id=" + id + " index=" + _index);
    }

    /**
     * Sets the owner's shared bannerIsShow flag, which onAdHidden clears. A JSONException while
     * building the impression payload skips only the GameAnalytics impression event; all later
     * events are still sent.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        appLovinAd.bannerIsShow = true;
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("country", AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode());
            jObject.put("network_name", maxAd.getNetworkName());
            jObject.put("adunit_id", maxAd.getAdUnitId());
            jObject.put("adunit_format", maxAd.getFormat().getLabel());
            jObject.put("placement", maxAd.getPlacement());
            jObject.put("creative_id", maxAd.getCreativeId());
            jObject.put("revenue", maxAd.getRevenue()); // In USD

            GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, jObject);
        } catch (JSONException e) {
        }
        JNIHelper.eventAd(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.banner_show_success);
        JNIHelper.eventWithName(AdEventConfig.banner_show_all);

        // 广告展现埋点
        GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_success);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_all);
        appLovinAd.reportAdDisplay();
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdHidden");
        appLovinAd.bannerIsShow = false;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

        GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Banner, "max", id);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdClicked");
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.banner_click_success);

        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_click_success);

    }

    /**
     * Falls back through the owner: if index 0 fails, showBannerAdByConfigs is called with 1. The
     * owner decides what happens past the last entry.
     */
    @Override
    public void onAdLoadFailed(String placementId, MaxError maxError) {
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Banner, "max", placementId);

        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(id, maxError.getCode(), maxError.getMessage()));
        JNIHelper.eventWithName(AdEventConfig.banner_request_error);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request_error);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdLoadFailed #id=" + id + " #index=" + _index + "  #code=" + maxError.getCode() + " #msg=" + maxError.getMessage());

        appLovinAd.showBannerAdByConfigs(_index + 1);
    }

    /**
     * A display failure uses the same fallback to the next configuration index as a load failure.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        JNIHelper.eventWithName(AdEventConfig.banner_show_error);
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(id, maxError.getCode(), maxError.getMessage()));
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Banner, "max", maxAd.getAdUnitId());
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdDisplayFailed");
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_error);
        appLovinAd.showBannerAdByConfigs(_index + 1);
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdExpanded");
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdCollapsed");
    }


}
