/*
 * Wraps one AppLovin MAX interstitial ad unit. It loads the ad, tells the shared ApplovinAd
 * coordinator when an ad is ready, and reports request, load, show, click, failure and revenue
 * events to JNIHelper and GameAnalytics. initAd must run first, because it builds the
 * MaxInterstitialAd, registers this object as its listener and attaches the revenue listener.
 * showAd either hands an already-ready ad straight to the coordinator or starts a fresh load, and
 * onAdLoaded hands it over the same way; showAdView performs the actual display. Failed loads
 * retry with exponential backoff up to a configurable count, and hiding the ad clears the
 * coordinator's showing flag and asks it to preload the next one.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DefaultInterstitialAdV2  extends InterstitialAdEntityV2 implements MaxAdListener {

    private MaxInterstitialAd interstitialAd = null;
    /**
     * Counts consecutive failed loads. It is reset to 0 after a successful load, when the retry
     * limit is exceeded, and when showAd starts a fresh load.
     */
    private int retryAttempt;
    private String id = "";
    private int _index = -1;
    private ApplovinAd appLovinAd;
    /**
     * Set true by preLoadAd and false when showAd has to load; in the shown code it only changes
     * which message onAdLoaded logs.
     */
    private boolean isPreLoad = false; // 是否是预加载的广告

    private Activity mActivity;

    private boolean isInterstitalHideBanner = false; // 插屏展示时候是否隐藏banner

    private int showCount = 0; // 插屏展示的次数
    private int maxShowCount = -1; // 插屏展示的次数上限
    //请求时的重试上限
    private int maxRetryAttempt = 5;
    //请求时的重试时间
    private int maxRetryTimeMillis = 3;
    
    @Override
    public void initAd(ApplovinAd pAppLovinAd, Activity mActivity, String id, int position, RelativeLayout relativeLayout) {
        this.id = id;
        this._index = position;
        this.appLovinAd = pAppLovinAd;
        this.mActivity = mActivity;
        // Each config value replaces its field default only when the key exists locally, so a
        // missing key keeps the initializer value (for example 5 retries).
        if(JNIHelper.isLocalConfigKey("is_interstital_hide_banner")) {
            isInterstitalHideBanner = JNIHelper.getLocalConfigBool("is_interstital_hide_banner");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_retry_time")) {
            maxRetryTimeMillis = JNIHelper.getLocalConfigInt("interstitial_retry_time");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_retry_count")) {
            maxRetryAttempt = JNIHelper.getLocalConfigInt("interstitial_retry_count");
        }

        // The listener is attached right after construction, so every load, display, hide and
        // click callback is delivered to this object.
        interstitialAd = new MaxInterstitialAd(id, mActivity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Every paid impression is forwarded to reportAdImpressionRevenue with this
                // bundle, whatever network served it.
                final double revenue = ad.getRevenue();
                final Bundle params = new Bundle();
                // The pre-defined $ad_platform value of AppLovin.
                params.putString("ad_platform", "appLovin");
                // The network name that is returned from the MAX SDK
                params.putString("ad_source", ad.getNetworkName());
                // The MAX ad format value
                params.putString("ad_format", ad.getFormat().getDisplayName());
                // The Ad Unit ID string that you configured
                params.putString("ad_unit_name", ad.getAdUnitId());
                // The estimated revenue of the impression
                params.putDouble("value", revenue);
                // The currency is always reported as USD, the unit in which MAX reports revenue.
                params.putString("currency", "USD");
                appLovinAd.reportAdImpressionRevenue(revenue,params);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "interstitial onAdRevenuePaid:" + ApplovinAd.doubleTransitionString(revenue, 20));

                // The network name is lowercased so the substring test ignores case. Only networks
                // whose names contain "bidding" or "exchange" go to reportRevenue; for example
                // "AppLovin Exchange" becomes "applovin exchange" and matches.
                String network  = ad.getNetworkName().toLowerCase();
                // The revenue is formatted to 8 digits here, while the debug log above uses 20.
                String revenueLog = "广告展示价值-interstitial-" + network + "-" + ApplovinAd.doubleTransitionString(revenue, 8);
                if (network.contains("bidding") || network.contains("exchange")) {
                    appLovinAd.reportRevenue(revenueLog);
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "interstitial revenueLogs:" +revenueLog);
                // The raw MaxAd object itself is passed under the "maxAd" key for the native
                // ad_revenue event.
                Map<String,Object> params2 = new HashMap<>();
                params2.put("maxAd", ad);
                JNIHelper.eventWithNameAndValue("ad_revenue",params2);
            }
        });
    }
    
    @Override
    public void preLoadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd preLoadAd id=" + id + " index=" + _index);
        // When an ad is already ready, no load is issued, so the cached ad is kept.
        isPreLoad = true;
        if(!interstitialAd.isReady()){
            loadAd();
        }
    }

    @Override
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd loadAd id=" + id + " index=" + _index + " #retryCount" + retryAttempt);

        // Every load attempt emits request events, including backoff retries and reloads after a
        // display failure, so request counts include retries.
        JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL,YouzhiAdStatus.REQUEST,new AdEventParameter(id));
        GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Interstitial, "max", id);

        JNIHelper.eventWithName(AdEventConfig.intersititial_request);
        GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_request);
        // If interstitialAd was never created, an event is reported instead of starting a load.
        if(interstitialAd != null){
            interstitialAd.loadAd();
        }else{
            JNIHelper.eventWithName("默认插屏广告对象未空，创建失败！");
        }
    }

    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd showAd id=" + id + " index=" + _index);
        GameAnalytics.addDesignEvent("default_interstitial_call");
        JNIHelper.eventWithName("默认插屏被调用了");
        // The same three config keys read in initAd are read again, so changes made after init
        // apply to this show and to its retries.
        if(JNIHelper.isLocalConfigKey("is_interstital_hide_banner")) {
            isInterstitalHideBanner = JNIHelper.getLocalConfigBool("is_interstital_hide_banner");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_retry_time")) {
            maxRetryTimeMillis = JNIHelper.getLocalConfigInt("interstitial_retry_time");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_retry_count")) {
            maxRetryAttempt = JNIHelper.getLocalConfigInt("interstitial_retry_count");
        }
        // A ready ad goes straight to the coordinator with no load. Otherwise the retry budget
        // restarts at 0 and the load is marked as show-triggered.
        if(interstitialAd != null && interstitialAd.isReady()){
            appLovinAd.interstitialLoadSuccess(this);
            JNIHelper.eventWithName("默认插屏存在预加载的广告");
            GameAnalytics.addDesignEvent("default_interstitial_exit_cache");
        }else{
            isPreLoad = false;
            retryAttempt = 0;
            loadAd();
        }
    }

    @Override
    public void hideAd() {
        // Clears the showing flag that onAdDisplayed set, then asks the coordinator to preload the
        // next interstitial.
        appLovinAd.intersitialAdIsShow = false;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd hideAd id=" + id + " index=" + _index);
        appLovinAd.preLoadIntersitialAdByConfigsV2();
    }

    @Override
    public void showAdView() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd showAdView id=" + id + " index=" + _index + " #isPreLoad="+interstitialAd.isReady());
        // The ad unit id is passed as the MAX placement, and the coordinator's getAdYwInfo value
        // is passed as custom data.
        interstitialAd.showAd(id,appLovinAd.getAdYwInfo());
    }

    @Override
    public void onAdLoaded(final MaxAd loadedMaxAd) {

        try {
            // The loaded ad is stored in the field inherited from InterstitialAdEntityV2.
            this.loadedMaxAd = loadedMaxAd;

            JNIHelper.eventWithName(AdEventConfig.intersititial_request_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL,YouzhiAdStatus.REQUEST_SUCCESS,new AdEventParameter(id));
            GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Interstitial, "max", id);

            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_request_success);

            // Both branches only log; a preloaded load and a show-triggered load are handled the
            // same way below.
            if(!isPreLoad){
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd PreLoaded id=" + id + " index=" + _index + " #isPreLoad=" + isPreLoad);
            }else{
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdLoaded id=" + id + " index=" + _index + " #isPreLoad=" + isPreLoad);

            }
            // The coordinator is notified on every successful load, the same way showAd does when
            // an ad is already ready.
            appLovinAd.interstitialLoadSuccess(this);
            JNIHelper.eventWithName(AdEventConfig.intersititial_request_success_all);
            retryAttempt = 0;

        }catch (Exception e){
            JNIHelper.eventWithName(AdEventConfig.intersititial_error_all+"_插屏请求成功-捕捉到异常 erro-"+e.getMessage());
        }
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        try {
            // The show count and the showing flag are set before the JSON is built. If
            // JSONObject.put throws, the catch reports the error and the analytics events below
            // are skipped.
            appLovinAd.countIntersititialAdShow(); // 统计插屏次数
            appLovinAd.intersitialAdIsShow = true;

            JSONObject params = new JSONObject();
            params.put("country", AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode());
            params.put("network_name",ad.getNetworkName());
            params.put("adunit_id",ad.getAdUnitId());
            params.put("adunit_format",ad.getFormat().getLabel());
            params.put("placement",ad.getPlacement());
            params.put("creative_id",ad.getCreativeId());
            params.put("revenue",ad.getRevenue());
            GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION,params);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL,YouzhiAdStatus.SHOW_SUCCESS,new AdEventParameter(id));
            JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL,YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_success);
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
            GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Interstitial, "max", ad.getAdUnitId());
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_success);
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_all);

            appLovinAd.reportAdDisplay();
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdDisplayed id=" + id + " index=" + _index);

        }catch (Exception e) {
            JNIHelper.eventWithNameAndValue("插屏展示失败", "0105-插屏展示成功-捕捉到异常 erro-"+e.getMessage());

        }
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdHidden id=" + id + " index=" + _index);
        // Hiding goes through hideAd, so the showing flag is cleared and the next preload starts.
        hideAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {

        JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL,YouzhiAdStatus.CLICK,new AdEventParameter(id));
        GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Interstitial, "max", id);
        JNIHelper.eventWithName(AdEventConfig.intersititial_click_success);
        GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_click_success);

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdClicked id=" + id + " index=" + _index);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        try {
            JNIHelper.eventWithName(AdEventConfig.intersititial_request_error);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(id,error.getCode(), error.getMessage()));
            GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "max", id);
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_request_error);
        }catch (Exception e) {
            JNIHelper.eventWithNameAndValue("默认插屏请求失败", "0105-插屏请求失败-捕捉到异常 erro-"+e.getMessage());
        }

        // The error code and message are read outside the try block above, so this log line does
        // not depend on the reporting succeeding.
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultInterstitialAd >>>> onAdLoadFailed:id=" + id + " index=" + _index + " #code=" + error.getCode() + " #msg=" + error.getMessage() + " #retryAttempt="+retryAttempt);

        // retryAttempt is incremented before the limit check. With the default limit of 5,
        // failures 1 to 5 retry after 2, 4, 8, 16 and 32 seconds. The sixth failure gives 6 > 5,
        // so it stops and resets the count to 0.
        retryAttempt++;
        if(retryAttempt > maxRetryAttempt) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultInterstitialAd >>>> 重试次数超过"+maxRetryAttempt+"次，不重新发起重试");
            JNIHelper.eventWithName("默认插屏请求失败，重试次数超过"+maxRetryAttempt+"次");
            retryAttempt = 0;
            return;
        }


        // 指数退避重试，最长 64 秒
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // new Handler() binds to the calling thread's Looper, so the delayed retry runs on the
        // thread that delivered the failure callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JNIHelper.eventWithName("默认插屏请求失败，重试"+maxRetryAttempt+"次");
                loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        try {
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(id,error.getCode(), error.getMessage()));
            GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "max", id);
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_error);

            LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdDisplayFailed id=" + id + " index=" + _index);
            // A display failure reloads right away, with no backoff, and leaves retryAttempt
            // unchanged. It also sets the coordinator's lastShowInterstitial to 0.
            loadAd();
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_error);
            appLovinAd.lastShowInterstitial = 0;

        }catch (Exception e) {

            JNIHelper.eventWithName(AdEventConfig.intersititial_show_error+"_捕捉到异常 erro-"+e.getMessage());
            // When reporting throws, the coordinator's listeners receive an
            // ad_intersititial_request_fail event that carries the exception message.
            appLovinAd._iAdListeners.sendEvent("ad_intersititial_request_fail", "0105-插屏展示失败-捕捉到异常 erro-"+e.getMessage());
        }

    }

}
