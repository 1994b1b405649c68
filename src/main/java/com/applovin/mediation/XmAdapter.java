/*
 * Connects AppLovin MAX mediation to the Columbus ad SDK. initialize sets the SDK up once.
 * Interstitial, rewarded, native and native-interstitial calls go to the XmAdProxy singleton,
 * while native banners are bid for, loaded and rendered here. All bid info, eCPMs, rejected
 * floors, load times and SDK ad objects are static fields, so every instance shares one state. A
 * native banner load fetches a bid on a background thread and hands it to NativeAd.setBid and
 * loadAd. CustomNativeBannerListener then renders the view and checks the bid against the MAX
 * floor. On impression the listeners report a win, report revenue and clear the held bid.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringStore;

import constants.AdNetwork;
import constants.AdType;
import constants.StringIds;

import com.anythink.core.api.ATSDK;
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
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.yg.ad.CustomParameter;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdChoicesView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAdListener;

import helper.AdSdkHelper;

import proxy.XmAdProxy;

import res.Layouts;
import res.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class XmAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter {
    private static final String TAG = XmAdapter.class.getSimpleName();
    /**
     * Status of the single SDK setup; later initialize calls answer with whatever value it holds
     * at that moment.
     */
    private static MaxAdapter.InitializationStatus status;
    private static String appId;
    private static String appSecret;
    /**
     * Receives one 320x50 size for each successful first initialize.
     */
    private static List<AdSize> mAdSizes = new ArrayList<>();
    /**
     * Guards the SDK setup so only the first initialize call across all instances performs it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Wall-clock milliseconds of the last successful load per format, written in the onAdLoaded
     * callbacks; for banners AdapterUtils.adHasExpired compares against this.
     */
    public static Long lastLoadedRewardAdTime = Long.valueOf(0L);
    public static Long lastLoadedInterstitialAdTime = Long.valueOf(0L);
    public static Long lastLoadedNativeInterstitialAdTime = Long.valueOf(0L);
    public static Long lastLoadedNativeAdTime = Long.valueOf(0L);
    public static Long lastLoadedBannerAdTime = Long.valueOf(0L);
    // 全部上次填充竞价结果
    private static String token = "YOUR_TOKEN";
    /**
     * Floors (MAX eCPM) recorded when a loaded ad was rejected by checkEcpm; checkLastEcpm reads
     * these, and zero means no rejection is on record.
     */
    private static double lastBannerAdEcpm = 0.0D;
    private static double lastInterAdEcpm = 0.0D;
    private static double lastRewardVideoAdEcpm = 0.0D;
    private static double lastNativeAdEcpm = 0.0D;
    private static double lastNativeInterAdEcpm = 0.0D;
    private static double lastNativeBannerAdEcpm = 0.0D;

    // 全部当前填充竞价结果
    private static double curBannerAdEcpm = 0.0D;
    /**
     * eCPMs of the bids currently held per format, derived from the bid price divided by 100 and
     * reset to zero after an impression.
     */
    private static double curInterAdEcpm = 0.0D;
    private static double curRewardVideoAdEcpm = 0.0D;
    private static double curNativeAdEcpm = 0.0D;
    private static double curNativeInterAdEcpm = 0.0D;
    private static double curNativeBannerAdEcpm = 0.0D;

    /**
     * Bid payloads (bidToken and payload) passed to setBid; null means no bid is held, and for
     * banners a non-null value allows the cached-ad path.
     */
    private static JSONObject curInterBidInfo = null;
    private static JSONObject curNativeInterBidInfo = null;
    private static JSONObject curNativeBidInfo = null;
    private static JSONObject curRewardVideoBidInfo = null;
    private static JSONObject curBannerBidInfo = null;

    /**
     * When true, initialize turns on debug and staging mode before the SDK starts.
     */
    private static boolean isTestModel = false;
    private static Boolean validGaid = false;
    private static boolean isReportGAIDError = false;
    private static String nativeInterAdPlacementId = "";
    /**
     * SDK ad objects shared by every instance; each new load replaces the matching field, so
     * callbacks read the latest object rather than the one they were built for.
     */
    private static BannerAdView mBannerAdView;
    private static InterstitialAd mInterstitialAd;
    private static RewardedVideoAd mRewardVideoAd;
    private static NativeAd mNativeAd;
    private static NativeAd mNativeBannerAd;
    private static View mNativeBannerView;
    private static NativeAd mNativeInterAd;

    /**
     * Container that hideNativeInterView empties and hides.
     */
    private static RelativeLayout nativeInsertAdContainer;
    private static AdViewHolder nativeInterAdViewHolder;
    private static AdViewHolder nativeBannerAdViewHolder;
    private static AdSize mAdSize;
    /**
     * Per-instance count, keyed by AdType code, of consecutive calls in which checkLastEcpm found
     * the request floor at or above the last rejected floor.
     */
    Map<Integer, Integer> adBidCountCache = new HashMap<>();
    /**
     * Main-looper handler, so delayed click-mask hiding runs on the UI thread; hideNativeInterView
     * clears every callback queued on it.
     */
    Handler timeOutRemove = new Handler(Looper.getMainLooper());

    public XmAdapter(AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
    }

    /**
     * Holds the views of one inflated native layout so renderNativeBannerAdView can fill and reuse
     * them across renders.
     */
    private static class AdViewHolder {
        ImageView mIcon;
        TextView mTitle;
        TextView mDescription;
        TextView mDomain;
        Button mCreativeButton;
        FrameLayout mAdLogoView;
        TextView fullArea;
        MediaView videoView;
    }

    /**
     * Runs the setup at most once per process. A concurrent second caller may get INITIALIZING, or
     * null before the first assignment. After a failure the flag stays set, so later calls repeat
     * INITIALIZED_FAILURE without retrying.
     */
    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, final Activity activity, final MaxAdapter.OnCompletionListener onCompletionListener) {

        if (initialized.compareAndSet(false, true)) {
            // Bid parameters are prepared from the activity before the SDK starts, and even when
            // the SDK setup below fails.
            XiaomiUtil.initBidStaticParameters(activity);
            status = MaxAdapter.InitializationStatus.INITIALIZING;

            if (isTestModel) {
                AdGlobalSdk.setDebugOn(true);
                AdGlobalSdk.setStaging(true);
            }
            try {
                // app_id and app_secret come from the MAX server parameters. Any exception here,
                // including a null bundle, turns the status into INITIALIZED_FAILURE.
                final BaseBundle params = parameters.getServerParameters();
                appId = params.getString("app_id");
                appSecret = params.getString("app_secret");
                // Consent is set to true unconditionally, before the SDK is initialized with the
                // application context.
                AdGlobalSdk.setGDPRConsent(true);
                AdGlobalSdk.initialize(getApplicationContext(), appId, appSecret);
                AdSize adSize = new AdSize(320, 50);
                mAdSizes.add(adSize);
                status = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                status = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
            }
            // The completion callback fires synchronously on the calling thread; the setup does
            // not wait for any SDK callback.
            onCompletionListener.onCompletion(status, null);
        } else {
            onCompletionListener.onCompletion(status, null);
        }
    }

    /**
     * The version reported is ATSDK's version name.
     */
    @Override
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion() {
        return "5.0.0";
    }

    //检查缓存是否有效
    private boolean checkCacheAdValidTime(long lastLoadedTime, long expireTime) {
        // An expireTime of zero disables expiry. Otherwise, with a load at 1000 ms, now at 4000 ms
        // and expiry at 5000 ms, the age is 3000 < 5000, so the cache counts as valid.
        if (expireTime == 0L) {
            return true;
        }
        long time = System.currentTimeMillis() - lastLoadedTime;
        return time < expireTime;
    }


    /**
     * Nothing is released here; the static ad objects and views outlive the adapter instance.
     */
    @Override
    public void onDestroy() {

    }

    private void printLogs(AdType format, String method) {
    }

    //解析ecpm
    public static CustomParameter initCustomParameter(MaxAdapterResponseParameters parameters) {
        // Reads the placement id and the floor eCPM from the MAX custom parameters. key joins
        // them, for example id "1234" and ecpm 1.5 give "1234-1.5". Absent keys leave the
        // CustomParameter defaults. An exception, for example from a null bundle, is printed and
        // the partly filled object is still returned.
        CustomParameter maxParam = new CustomParameter();
        final BaseBundle params = parameters.getCustomParameters();
        try {
            if (params.containsKey("id")) {
                maxParam.id = params.getString("id");
            }
            if (params.containsKey("ecpm")) {
                maxParam.ecpm = params.getDouble("ecpm");
            }
            maxParam.key = maxParam.id + "-" + maxParam.ecpm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxParam;
    }


    /**
     * Decides whether a held bid may fill a MAX request. A non-positive bid eCPM or a null
     * parameter always fails, and forceFill > 0 passes any positive bid. Otherwise the bid must
     * reach ecpm * ecpmRatio. For example, a floor of 1.0 with a ratio of 1.1 gives a threshold of
     * 1.1, which a bid of 1.2 passes and a bid of 1.0 fails.
     */
    public static boolean checkEcpm(double curAdEcpm, CustomParameter maxAdapterParam) {
        if (curAdEcpm <= 0.0D || maxAdapterParam == null) {
            return false;
        }
        try {
            if (maxAdapterParam.forceFill > 0) {
                return true;
            }
            if (maxAdapterParam.ecpm <= 0.0D) {
                return false;
            }
            if (curAdEcpm >= maxAdapterParam.ecpm * maxAdapterParam.ecpmRatio) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only on the call that pushes a format's count above
     * AdapterUtils.MaxBidFailCount, and then resets that count to zero. A call counts only when a
     * last rejected floor exists and the new request floor is at or above it. Calls below it leave
     * the count unchanged rather than resetting it. Formats without a mapping, such as
     * NATIVE_BANNER, read zero and always return false.
     */
    private boolean checkLastEcpm(CustomParameter maxAdapterParam, AdType adFormat) {
        boolean canLoad = false;
        double lastEcpm = 0.0D;
        if (adFormat == AdType.BANNER) {
            lastEcpm = lastBannerAdEcpm;
        } else if (adFormat == AdType.INTERSTITIAL) {
            lastEcpm = lastInterAdEcpm;
        } else if (adFormat == AdType.REWARD_VIDEO) {
            lastEcpm = lastRewardVideoAdEcpm;
        } else if (adFormat == AdType.NATIVE) {
            lastEcpm = lastNativeAdEcpm;
        } else if (adFormat == AdType.NATIVE_INTERSTITIAL) {
            lastEcpm = lastNativeInterAdEcpm;
        }
        if (lastEcpm <= 0.0D) {
            return false;
        }
        if (maxAdapterParam.ecpm >= lastEcpm) {
            canLoad = true;
        }


        if (canLoad) {

            int count = 0;
            if (adBidCountCache.containsKey(adFormat.code)) {
                count = adBidCountCache.get(adFormat.code);
            }
            count++;
            if (count > AdapterUtils.MaxBidFailCount) {
                adBidCountCache.put(adFormat.code, 0);
                return true;
            } else {
                adBidCountCache.put(adFormat.code, count);
            }

        }
        return false;
    }


    /**
     * Shows the clickArea view unless the click-area switch is stored as false; the switch is
     * treated as on when the key is missing. Any exception, for example from malformed JSON, is
     * printed and the remaining steps are skipped.
     */
    private void updateClickRange(View view) {
        try {

            boolean myClickArea = true;
            if (AdSdkHelper.hasKey(StringStore.get(StringIds.CLICK_AREA_SWITCH))) {
                myClickArea = AdSdkHelper.getBoolean(StringStore.get(StringIds.CLICK_AREA_SWITCH));

            }
            if (myClickArea) {
                View clickAreaView = view.findViewById(ViewIds.clickArea);
                if (clickAreaView != null) {
                    clickAreaView.setVisibility(View.VISIBLE);
                }
            }

            // The lock config maps network keys to seconds. A key matches when "columbus" contains
            // it, ignoring case, so both "columbus" and "colum" match. An all_lock entry overrides
            // any matched key.
            if (AdSdkHelper.hasKey(StringStore.get(StringIds.CLICK_LOCK_CONFIG))) {
                boolean hasPlatform = false;
                double curTime = 3;
                JSONObject parentJson = AdSdkHelper.getJsonObject(StringStore.get(StringIds.CLICK_LOCK_CONFIG));

                Iterator<String> iterator = parentJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if ("columbus".toLowerCase().contains(key.toLowerCase())) {
                        curTime = parentJson.getDouble(key);
                        hasPlatform = true;
                        break;
                    }
                }

                if (parentJson.has("all_lock")) {
                    curTime = parentJson.getDouble("all_lock");
                    hasPlatform = true;
                }
                if (hasPlatform) {
                    AdSdkHelper.log("小米原生插屏点击区域开启控制-Network-" + "columbus" + "-time-" + curTime);
                    // Seconds become milliseconds, for example 2 becomes 2000. The masks are shown
                    // and then hidden after that delay; a non-positive time leaves them untouched.
                    curTime = curTime * 1000;
                    Double delayTime = curTime;
                    View clickView1 = view.findViewById(ViewIds.clickMask1);
                    View clickView2 = view.findViewById(ViewIds.clickMask2);
                    if (curTime > 0) {
                        if (clickView1 != null) {
                            clickView1.setVisibility(View.VISIBLE);
                        }
                        if (clickView2 != null) {
                            clickView2.setVisibility(View.VISIBLE);
                        }
                        // The hiding task is queued on timeOutRemove, so hideNativeInterView
                        // cancels it if it runs first and the masks stay as they are.
                        timeOutRemove.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickView1 != null) {
                                    clickView1.setVisibility(View.GONE);
                                }
                                if (clickView2 != null) {
                                    clickView2.setVisibility(View.GONE);
                                }
                            }

                        }, delayTime.longValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // This and the other proxy calls below leave loading, showing and the related listeners to
        // the XmAdProxy singleton.
        XmAdProxy.getInstance().loadInterstitialAd(parameters, activity, listener);
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        XmAdProxy.getInstance().showInterstitialAd(parameters, activity, listener);
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        XmAdProxy.getInstance().loadRewardedAd(parameters, activity, listener);
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        XmAdProxy.getInstance().showRewardedAd(parameters, activity, listener);
    }

    /**
     * Standard ad-view requests always answer no-fill; native banners are served through
     * loadNativeBannerAd instead.
     */
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity, MaxAdViewAdapterListener listener) {
        listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    /**
     * Returns the view built by the latest renderNativeBannerAdView run, which is null before the
     * first render completes.
     */
    public View getBannerAdView() {
        return mNativeBannerView;
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
        XmAdProxy.getInstance().loadNativeAd(parameters, activity, listener);
    }

    /**
     * Called on the old icon before the banner holder is reused; the body is empty.
     */
    private void releaseImageViewResouce(ImageView iconView) {

    }


    public void renderNativeAd(final MaxNativeAdAdapterListener listener) {
        XmAdProxy.getInstance().renderNativeAd(listener);
    }

    /**
     * Always zero; the native banner eCPM is read through getCurrentNativeBannerAdEcpm.
     */
    public double getCurrentBannerAdEcpm() {
        return 0;
    }

    public double getCurrentInterAdEcpm() {
        return XmAdProxy.getInstance().getCurrentInterAdEcpm();
    }

    public Double getCurrentNativeAdEcpm() {
        return XmAdProxy.getInstance().getCurrentNativeAdEcpm();
    }

    /**
     * Reports the held bid only while the shared banner ad is loaded and its bid info is present.
     * After an impression clears the bid info, this returns 0.0.
     */
    public Double getCurrentNativeBannerAdEcpm() {
        if (mNativeBannerAd != null && mNativeBannerAd.isAdLoaded() && curBannerBidInfo != null) {
            return curBannerAdEcpm;
        }
        return 0.0;
    }

    public Double getCurrentNativeInterAdEcpm() {
        return XmAdProxy.getInstance().getCurrentNativeInterAdEcpm();
    }

    public double getCurrentRewardAdEcpm() {
        return XmAdProxy.getInstance().getCurrentRewardAdEcpm();
    }

    /**
     * Posts to the UI thread so view changes happen there. It empties and hides the container and
     * drops every pending timeOutRemove task, including queued click-mask hiding.
     */
    public void hideNativeInterView() {
        try {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeInsertAdContainer != null) {
                        nativeInsertAdContainer.setVisibility(View.INVISIBLE);
                        nativeInsertAdContainer.removeAllViews();
                    }
                    if (timeOutRemove != null) {
                        timeOutRemove.removeCallbacksAndMessages(null);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Chooses between bidding and loading a fresh banner and reusing a loaded one, then answers
     * MAX through the listener, possibly from the background thread or later from
     * CustomNativeBannerListener.
     */
    public void loadNativeBannerAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        final CustomParameter customAdapterParameter = initCustomParameter(parameters);
        final String placementId = customAdapterParameter.id;
        // Ids of three characters or fewer are refused at once, for example "123" is refused and
        // "1234" proceeds.
        if (placementId.length() <= 3) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        // The thread is built up front but started only by the fresh-load branches below, so the
        // bid fetch runs off the calling thread.
        Thread loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Replacing the shared NativeAd means getCurrentNativeBannerAdEcpm and later
                // checks see this new, not yet loaded object.
                mNativeBannerAd = new NativeAd(activity, placementId);
                mNativeBannerAd.setAdEventListener(new CustomNativeBannerListener(listener, customAdapterParameter, activity));
                JSONObject bidId = XiaomiUtil.getBidId(activity, placementId);
                if (bidId != null) {
                    try {
                        curBannerBidInfo = new JSONObject();
                        // The bid price is divided by 100 to get the eCPM used by checkEcpm, for
                        // example a price of 250 gives 2.5.
                        double startPrice = bidId.getDouble("price");
                        curBannerAdEcpm = startPrice / 100.0d;

                        curBannerBidInfo.put("bidToken", bidId.getString("bidToken"));
                        // Either spelling of the payload key is accepted. Without one, the load
                        // fails even though curBannerBidInfo already holds the bidToken. The next
                        // call therefore reports a loss for that bid and starts again.
                        if (bidId.has("payLoad")) {
                            curBannerBidInfo.put("payload", bidId.getString("payLoad"));
                        } else if (bidId.has("payload")) {
                            curBannerBidInfo.put("payload", bidId.getString("payload"));
                        } else {
                            AdSdkHelper.log("小米竞价回调未包含payLoad或payload字段");
                            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                            return;
                        }
                        mNativeBannerAd.setBid(curBannerBidInfo.toString());
                        mNativeBannerAd.loadAd();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                    }
                } else {
                    // No bid from XiaomiUtil.getBidId means no request to the SDK, and MAX gets
                    // no-fill straight away.
                    listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                }
            }
        });
        // A still-pending earlier bid is reported with result 0 when a new request replaces it.
        // Impressions report result 1 instead.
        if (curBannerBidInfo != null && (!mNativeBannerAd.isAdLoaded() || AdapterUtils.adHasExpired(AdType.BANNER, lastLoadedBannerAdTime))) {
            // The reported competing price is lastBannerAdEcpm, the floor from the most recent
            // rejected banner load.
            XiaomiUtil.callBackBidResult(placementId, 0, 0.0d, lastBannerAdEcpm);
        }
        // Order matters here. A fresh bid and load starts whenever no bid is cached or the cached
        // ad is not loaded. A cached, loaded ad is offered only when AdapterUtils.adHasExpired
        // returns false for it and its eCPM passes checkEcpm. A failing check stores the floor in
        // lastBannerAdEcpm for checkLastEcpm.
        if (curBannerBidInfo == null || !mNativeBannerAd.isAdLoaded()) {
            loadThread.start();
        } else if (AdapterUtils.adHasExpired(AdType.BANNER, lastLoadedBannerAdTime)) {
            loadThread.start();
        } else if (!checkEcpm(curBannerAdEcpm, customAdapterParameter)) {
            lastBannerAdEcpm = customAdapterParameter.ecpm;
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
        } else {
            // No view is passed; the rendered banner is held in mNativeBannerView.
            listener.onAdViewAdLoaded(null);
        }
    }

    public void loadNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        XmAdProxy.getInstance().loadNativeInterstitialAd(parameters, activity, listener);
    }

    public void showNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        XmAdProxy.getInstance().showNativeInterstitialAd(parameters, activity, listener);
    }


    /**
     * Receives Columbus events for one native banner load and carries that request's MAX listener,
     * floor parameters and the context used for inflation.
     */
    private class CustomNativeBannerListener implements AdListener {

        final MaxAdViewAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;
        private Context mContext;

        CustomNativeBannerListener(MaxAdViewAdapterListener listener, CustomParameter xiaomiCustomParameter, Context mContext) {
            this.listener = listener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
            this.mContext = mContext;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            AdSdkHelper.log("小米原生Banner请求成功-id-" + nativeAd.getAdTagId());
            // The load time is stamped before the floor check, so expiry counts from the SDK load
            // even when MAX is told no-fill.
            lastLoadedBannerAdTime = System.currentTimeMillis();

            // Rendering is posted to the UI thread, so the view may not exist yet when the loaded
            // callback below reaches MAX.
            renderNativeBannerAdView(mContext);

            // The check reads the shared mNativeBannerAd and the static bid eCPM, not the nativeAd
            // argument. A rejection stores this request's floor for checkLastEcpm.
            if (!mNativeBannerAd.isAdLoaded() || !checkEcpmForAdapter(XmAdapter.this, getCurBannerAdEcpm(), xiaomiCustomParameter)) {
                lastBannerAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                return;
            }
            listener.onAdViewAdLoaded(null);
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            listener.onAdViewAdClicked();
        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {
            AdSdkHelper.log("小米原生Banner加载素材异常-" + nativeAdError.getErrorCode());
            AdSdkHelper.log("小米原生Banner请求失败-id-" + xiaomiCustomParameter.id);
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            try {
                // Result 1 reports a win at the held eCPM, after which the cached bid for this id
                // is dropped and revenue is reported as a banner.
                XiaomiUtil.callBackBidResult(xiaomiCustomParameter.id, 1, getCurBannerAdEcpm(), 0.0d);
                XiaomiUtil.removeBidCache(xiaomiCustomParameter.id);
                reportRevenueFor(XmAdapter.this, xiaomiCustomParameter.id, getCurBannerAdEcpm(), AdType.NATIVE_BANNER, true);
                AdSdkHelper.log("小米原生Banner展示成功-id-" + xiaomiCustomParameter.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the bid makes the next loadNativeBannerAd start a new bid instead of
            // reusing this ad.
            curBannerBidInfo = null;
            curBannerAdEcpm = 0.0D;
            if (listener != null) {
                listener.onAdViewAdDisplayed();
            }
        }
    }


    /**
     * Rebuilds the banner view on the UI thread each time. It detaches the previous registration,
     * reuses or creates the holder, inflates a fresh layout with no parent, fills the text, icon
     * and ad-choices view, and registers the click views. An exception, for example a missing view
     * id, is printed and leaves the view partly bound.
     */
    public void renderNativeBannerAdView(final Context context) {
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeBannerAd != null) {
                    mNativeBannerAd.unregisterView();
                }
                if (nativeBannerAdViewHolder != null) {
                    releaseImageViewFor(XmAdapter.this, nativeBannerAdViewHolder.mIcon);
                } else {
                    nativeBannerAdViewHolder = new AdViewHolder();
                }
                mNativeBannerView = LayoutInflater.from(context).inflate(Layouts.nativeBanner, null);
                try {
                    nativeBannerAdViewHolder.mIcon = mNativeBannerView.findViewById(ViewIds.icon);
                    nativeBannerAdViewHolder.mTitle = mNativeBannerView.findViewById(ViewIds.title);
                    nativeBannerAdViewHolder.mDescription = mNativeBannerView.findViewById(ViewIds.description);
                    nativeBannerAdViewHolder.mCreativeButton = mNativeBannerView.findViewById(ViewIds.creativeButton);
                    nativeBannerAdViewHolder.mAdLogoView = mNativeBannerView.findViewById(ViewIds.adLogo);
                    nativeBannerAdViewHolder.fullArea = mNativeBannerView.findViewById(ViewIds.fullArea);
                    nativeBannerAdViewHolder.mDomain = mNativeBannerView.findViewById(ViewIds.domain);
                    nativeBannerAdViewHolder.mTitle.setText(mNativeBannerAd.getAdTitle());
                    nativeBannerAdViewHolder.mDescription.setText(mNativeBannerAd.getAdBody());
                    nativeBannerAdViewHolder.mDomain.setText(mNativeBannerAd.getAdBrand());
                    nativeBannerAdViewHolder.mCreativeButton.setText(mNativeBannerAd.getAdCallToAction());
                    mNativeBannerAd.setIcon(nativeBannerAdViewHolder.mIcon);
                    // Title, domain, description, the full-area view, the button, the icon and the
                    // clickArea view all start the ad's click handling.
                    List clickViews = new ArrayList();
                    clickViews.add(nativeBannerAdViewHolder.mTitle);
                    clickViews.add(nativeBannerAdViewHolder.mDomain);
                    clickViews.add(nativeBannerAdViewHolder.mDescription);
                    clickViews.add(nativeBannerAdViewHolder.fullArea);
                    clickViews.add(nativeBannerAdViewHolder.mCreativeButton);
                    clickViews.add(nativeBannerAdViewHolder.mIcon);
                    clickViews.add(mNativeBannerView.findViewById(ViewIds.clickArea));
                    // The ad-choices view is inserted at index 0 of the logo frame, so it sits
                    // beneath any children already there.
                    AdChoicesView view = new AdChoicesView(context, mNativeBannerAd);
                    nativeBannerAdViewHolder.mAdLogoView.addView(view, 0);
                    mNativeBannerAd.registerViewForInteraction(mNativeBannerView, clickViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps Columbus rewarded-video events to a MAX rewarded listener for one request.
     */
    private class RewardedAdListener implements RewardedVideoAdListener {
        private final MaxRewardedAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;
        private boolean hasGrantedReward;

        private RewardedAdListener(MaxRewardedAdapterListener listener, CustomParameter xiaomiCustomParameter) {
            this.listener = listener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
        }

        @Override
        public void onRewardedVideoCompleted() {
            // The reward is granted when the video completes, independent of whether the user
            // later closes the ad.
            listener.onUserRewarded(XmAdapter.this.getReward());
        }

        @Override
        public void onAdLoaded() {
            AdSdkHelper.log("小米激励视频请求成功-id-" + mRewardVideoAd.getAdTagId());
            lastLoadedRewardAdTime = System.currentTimeMillis();
            // The ready flag is raised before the floor check, so it stays true even when MAX is
            // told no-fill; only an impression lowers it.
            AdSdkHelper.rewardAdReady.set(true);
            if (!mRewardVideoAd.isAdLoaded() || !checkEcpmForAdapter(XmAdapter.this, XmAdapter.getCurRewardVideoAdEcpm(), xiaomiCustomParameter)) {
                lastRewardVideoAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                return;
            }
            listener.onRewardedAdLoaded();
        }

        @Override
        public void onLoggingImpression() {
            try {
                // The win report, cache removal and revenue use the ad's tag id rather than the
                // MAX placement id held in the parameters.
                XiaomiUtil.callBackBidResult(mRewardVideoAd.getAdTagId(), 1, getCurRewardVideoAdEcpm(), 0.0d);
                XiaomiUtil.removeBidCache(mRewardVideoAd.getAdTagId());
                AdSdkHelper.log("小米激励视频展示成功-id-" + mRewardVideoAd.getAdTagId());
                reportRevenueFor(XmAdapter.this, mRewardVideoAd.getAdTagId(), getCurRewardVideoAdEcpm(), AdType.REWARD_VIDEO, false);
                AdSdkHelper.rewardAdReady.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // MAX hears of the display before the held bid and eCPM are cleared for the next load.
            listener.onRewardedAdDisplayed();
            curRewardVideoBidInfo = null;
            curRewardVideoAdEcpm = 0.0d;
        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onAdClicked() {
            listener.onRewardedAdClicked();
        }

        @Override
        public void onAdClosed() {
            listener.onRewardedAdHidden();
        }
    }

    /**
     * Maps Columbus native events to a MAX native listener. Its impression handler only notifies
     * MAX and lowers nativeAdReady, with no bid result or revenue reported.
     */
    private class CustomNativeAdListener implements AdListener {
        final MaxNativeAdAdapterListener listener;
        private Context mContext;
        private final CustomParameter xiaomiCustomParameter;

        CustomNativeAdListener(MaxNativeAdAdapterListener listener, CustomParameter xiaomiCustomParameter, Context mContext) {
            this.listener = listener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
            this.mContext = mContext;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            AdSdkHelper.log("小米独立原生插屏请求成功-id-" + nativeAd.getAdTagId());
            // The ready flag and load time are set before the shared mNativeAd is checked against
            // the floor.
            AdSdkHelper.nativeAdReady.set(true);
            lastLoadedNativeAdTime = System.currentTimeMillis();
            if (!mNativeAd.isAdLoaded() || !checkEcpmForAdapter(XmAdapter.this, getCurNativeAdEcpm(), xiaomiCustomParameter)) {
                lastNativeAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                return;
            }
            listener.onNativeAdLoaded(null, null);
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            listener.onNativeAdClicked();
        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {
            AdSdkHelper.log("小米独立原生插屏加载素材异常-" + nativeAdError.getErrorCode());
            AdSdkHelper.log("小米独立原生插屏请求失败-id-" + mNativeAd.getAdTagId());
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            // onNativeAdDisplayed and onNativeAdLoaded receive null arguments; no MaxNativeAd is
            // built here.
            listener.onNativeAdDisplayed(null);
            AdSdkHelper.nativeAdReady.set(false);
        }
    }

    /**
     * Maps Columbus interstitial events to a MAX interstitial listener for one request, applying
     * the same floor check and win reporting as the rewarded listener.
     */
    private class CustomInterstitialAdListener implements InterstitialAdListener {
        private final MaxInterstitialAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;

        private CustomInterstitialAdListener(MaxInterstitialAdapterListener listener, CustomParameter xiaomiCustomParameter) {
            this.listener = listener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
        }

        @Override
        public void onAdLoaded() {
            AdSdkHelper.log("小米默认插屏请求成功-id-" + mInterstitialAd.getAdTagId());
            lastLoadedInterstitialAdTime = System.currentTimeMillis();
            // The ready flag is set before the floor check, mirroring the rewarded path.
            AdSdkHelper.interstitialAdReady.set(true);
            if (!mInterstitialAd.isAdLoaded() || !checkEcpmForAdapter(XmAdapter.this, XmAdapter.getCurInterAdEcpm(), xiaomiCustomParameter)) {
                lastInterAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                return;
            }
            listener.onInterstitialAdLoaded();
        }

        @Override
        public void onLoggingImpression() {
            try {
                XiaomiUtil.callBackBidResult(mInterstitialAd.getAdTagId(), 1, getCurInterAdEcpm(), 0.0d);
                XiaomiUtil.removeBidCache(mInterstitialAd.getAdTagId());
                AdSdkHelper.log("小米默认插屏展示成功-id-" + mInterstitialAd.getAdTagId());
                reportRevenueFor(XmAdapter.this, mInterstitialAd.getAdTagId(), getCurInterAdEcpm(), AdType.INTERSTITIAL, false);
                AdSdkHelper.interstitialAdReady.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onInterstitialAdDisplayed();
            curInterBidInfo = null;
            curInterAdEcpm = 0.0d;
        }

        @Override
        public void onAdError(InterstitialAdError interstitialAdError) {
            // MAX is told no-fill before the failure is logged. The tag id is read from the shared
            // mInterstitialAd, which may belong to a newer load.
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            AdSdkHelper.log("小米默认插屏请求失败-id-" + mInterstitialAd.getAdTagId());
            AdSdkHelper.log("小米默认插屏加载素材异常-" + interstitialAdError.getErrorCode());
        }

        @Override
        public void onAdClicked() {
            listener.onInterstitialAdClicked();
        }

        @Override
        public void onAdClosed() {
            listener.onInterstitialAdHidden();
        }
    }

    /**
     * Package-level setters and getters below let other classes in this package read and replace
     * the shared static state.
     */
    static void setLastBannerAdEcpm(double lastBannerAdEcpm) {
        XmAdapter.lastBannerAdEcpm = lastBannerAdEcpm;
    }

    static void setLastInterAdEcpm(double lastInterAdEcpm) {
        XmAdapter.lastInterAdEcpm = lastInterAdEcpm;
    }

    static void setLastNativeAdEcpm(double lastNativeAdEcpm) {
        XmAdapter.lastNativeAdEcpm = lastNativeAdEcpm;
    }

    static void setLastRewardVideoAdEcpm(double lastRewardVideoAdEcpm) {
        XmAdapter.lastRewardVideoAdEcpm = lastRewardVideoAdEcpm;
    }

    static void setNativeBannerAd(NativeAd nativeBannerAd) {
        mNativeBannerAd = nativeBannerAd;
    }

    static void setNativeBannerView(View nativeBannerView) {
        mNativeBannerView = nativeBannerView;
    }

    static void setNativeBannerAdViewHolder(AdViewHolder nativeBannerAdViewHolder) {
        XmAdapter.nativeBannerAdViewHolder = nativeBannerAdViewHolder;
    }

    /**
     * Forwards to the static checkEcpm; the adapter argument has no effect on the result.
     */
    static boolean checkEcpmForAdapter(XmAdapter xmAdapter, double ecpm, CustomParameter xiaomiCustomParameter) {
        return xmAdapter.checkEcpm(ecpm, xiaomiCustomParameter);
    }

    static void releaseImageViewFor(XmAdapter xmAdapter, ImageView imageView) {
        xmAdapter.releaseImageViewResouce(imageView);
    }

    /**
     * Forwards to the static reportRevenue; the adapter argument has no effect on the result.
     */
    static void reportRevenueFor(XmAdapter xmAdapter, String id, double revenue, AdType format, boolean isBanner) {
        xmAdapter.reportRevenue(id, revenue, format, isBanner);
    }

    /**
     * Turns an eCPM into revenue for one impression by dividing by 1000, for example 2.5 becomes
     * 0.0025 USD, while zero or negative values report 0. The revenue goes to three AdSdkHelper
     * trackers. Any exception is logged and printed rather than thrown.
     */
    public static void reportRevenue(String id, double revenue, AdType format, boolean isBanner) {
        String currency = "USD";
        double revenueValue = 0.0d;
        if (revenue > 0.0d) {
            revenueValue = revenue / 1000.0d;
        }
        try {
            AdSdkHelper.trackAdRevenue("columbus", id, format.label, id, revenueValue, format.code, isBanner, AdNetwork.XM.code, 0);
            Map extraMap = new HashMap<>();
            extraMap.put("currency", currency);
            extraMap.put("revenue", Double.valueOf(revenueValue));
            extraMap.put("adPlatform", StringStore.get(StringIds.PLATFORM_NAME));
            AdSdkHelper.trackRevenueEvent(extraMap);
            AdSdkHelper.trackPlatformRevenue(StringStore.get(StringIds.PLATFORM_NAME), "columbus", format.label, id, revenueValue, currency, 0);
        } catch (Exception e) {
            AdSdkHelper.log("XM上报收益-异常-" + e.getMessage());
            e.printStackTrace();
        }
    }

    static double getCurBannerAdEcpm() {
        return curBannerAdEcpm;
    }

    static void setCurBannerAdEcpm(double curBannerAdEcpm) {
        XmAdapter.curBannerAdEcpm = curBannerAdEcpm;
    }

    static JSONObject getCurBannerBidInfo() {
        return curBannerBidInfo;
    }

    static void setCurBannerBidInfo(JSONObject curBannerBidInfo) {
        XmAdapter.curBannerBidInfo = curBannerBidInfo;
    }

    static double getCurInterAdEcpm() {
        return curInterAdEcpm;
    }

    static void setCurInterAdEcpm(double curInterAdEcpm) {
        XmAdapter.curInterAdEcpm = curInterAdEcpm;
    }

    static double getCurNativeAdEcpm() {
        return curNativeAdEcpm;
    }

    static double getCurRewardVideoAdEcpm() {
        return curRewardVideoAdEcpm;
    }

    static void setCurRewardVideoAdEcpm(double curRewardVideoAdEcpm) {
        XmAdapter.curRewardVideoAdEcpm = curRewardVideoAdEcpm;
    }

    static void setCurRewardVideoBidInfo(JSONObject curRewardVideoBidInfo) {
        XmAdapter.curRewardVideoBidInfo = curRewardVideoBidInfo;
    }

    static void setCurInterBidInfo(JSONObject curInterBidInfo) {
        XmAdapter.curInterBidInfo = curInterBidInfo;
    }

    static void setCurNativeBannerAdEcpm(double curNativeBannerAdEcpm) {
        XmAdapter.curNativeBannerAdEcpm = curNativeBannerAdEcpm;
    }

    // 获取竞价接口需要的data
    private static JSONObject getBidInfo(String bidInfo) {
        // Parses a bid response string. A response with code 0 and a non-empty bids array yields
        // the first bid. Otherwise the reason, a non-zero code or an empty bids array, is logged
        // and null is returned, as it is for empty input or unparsable JSON.
        try {
            if (!TextUtils.isEmpty(bidInfo)) {
                JSONObject bidObj = new JSONObject(bidInfo);
                if (bidObj.getInt("code") == 0 && bidObj.has("bids") && bidObj.getJSONArray("bids").length() > 0) {
                    return (JSONObject) bidObj.getJSONArray("bids").get(0);
                }
                if (bidObj.getInt("code") != 0) {
                    AdSdkHelper.log("小米竞价接口解析参数异常-code-" + bidObj.getInt("code"));
                } else if (!bidObj.has("bids") || bidObj.getJSONArray("bids").length() <= 0) {
                    AdSdkHelper.log("小米竞价接口解析参数异常-bids长度为空");
                }
            }
        } catch (Exception e) {
            AdSdkHelper.log("小米竞价接口解析参数异常-exception-" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * These accessors return the shared objects as they are, which may be null before the first
     * load or render.
     */
    static RelativeLayout getNativeInsertAdContainer() {
        return nativeInsertAdContainer;
    }

    static InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    static RewardedVideoAd getRewardVideoAd() {
        return mRewardVideoAd;
    }

    static NativeAd getNativeAd() {
        return mNativeAd;
    }

    static NativeAd getNativeBannerAd() {
        return mNativeBannerAd;
    }

    static View getNativeBannerView() {
        return mNativeBannerView;
    }

    static AdViewHolder getNativeBannerAdViewHolder() {
        return nativeBannerAdViewHolder;
    }

    /**
     * Returns the same view as getBannerAdView.
     */
    public View getNativeBannerAdView() {
        return mNativeBannerView;
    }
}
