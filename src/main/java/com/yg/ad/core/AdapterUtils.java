/*
 * Holds process-wide ad settings in mutable static fields that start from built-in defaults.
 * initAdConfig overwrites them key by key from JNIHelper's local config, so any value read before
 * that call is a default. Helpers turn these settings into decisions: expiry from load time,
 * per-type floor prices that switch to FloorEcpm on the ADMOB platform, cache lifetimes in
 * milliseconds for BaseAdObject.isExpired, and name matching for custom events and click-hide
 * networks. Two executors are also kept here: an unbounded one for image downloads and a bounded
 * one for general tasks.
 */
package com.yg.ad.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.yg.common.StringHelper;
import com.yg.configs.AggregationPlatform;
import com.yg.configs.YouZhiAdType;
import com.yg.jni.JNIHelper;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

// cp运营配置, 广告相关的配置
public class AdapterUtils {
    /**
     * Load timeouts in seconds, overridable by adapter_load_timeout and
     * adapter_banner_load_timeout.
     */
    public static long ADAPTER_LOAD_TIMEOUT_SEC = 10;
    public static long BANNER_LOAD_TIMEOUT_SEC = 5;
    /**
     * Validity windows in seconds, read by adHasExpired. They are separate from the cache times
     * below, which BaseAdObject.isExpired uses.
     */
    public static int BANNER_AD_VALID_TIME_SECONDS = 30;
    public static int INTERSTITIAL_AD_VALID_TIME_SECONDS = 60;
    public static int REWARDVIDEO_AD_VALID_TIME_SECONDS = 90;
    /**
     * One minute in milliseconds, unlike the second-based fields around it.
     */
    public static Long XM_AD_VALID_TIME = 1 * 60 * 1000L;
    public static double ADAPTER_DEFAULT_ECPM = 999999.0;

    public static double lastBannerAdEcpm = 0;
    public static double lastInterstitialAdEcpm = 0;
    public static double lastRewardVideoAdEcpm = 0;
    public static Long NATIVE_INTER_CLICK_DELAY_HIDE_TIME = 500L;

    public static int MaxBidFailCount = 0;
    public static Long TOPON_AD_VALID_TIME = 3 * 60 * 1000L;

    public static boolean bannerClickRefresh = true;
    /**
     * Cache lifetimes in seconds, private so they are read only through getAdCacheTime, which
     * converts them to milliseconds.
     */
    private static int BANNER_AD_CACHE_TIME = 60;
    private static int INTERSITIAL_AD_CACHE_TIME = 120;
    private static int REWARD_VIDEO_AD_CACHE_TIME = 180;

    public static boolean deviceIsRu = false;

    public static double curBannerAdapterWaterFallEcpm = 0;
    public static double curInterAdapterWaterFallEcpm = 0;
    public static double curNativeAdapterWaterFallEcpm = 0;
    /**
     * A concurrent map, so entries can be written and read from several threads without extra
     * locking.
     */
    public static Map<String,Double> curNativeAdapterWaterFallEcpmMap = new ConcurrentHashMap<>();
    public static double curRewardAdapterWaterFallEcpm = 0;

    // admob 底价ecpm
    public static double FloorEcpm = 100;


    /**
     * Age is truncated to whole seconds and must exceed the window. Example: a banner with a 30 s
     * window loaded 30.9 s ago gives disTime 30 and is still valid; at 31 s it has expired. Types
     * other than the three listed get a zero window, so they expire once a full second has passed.
     */
    public static boolean adHasExpired(YouZhiAdType adType, long loadTime){
        int validS = 60;
        long curTime = System.currentTimeMillis();
        long disTime = (curTime - loadTime) / 1000;
        switch (adType){
            case BANNER:
                validS = BANNER_AD_VALID_TIME_SECONDS;
                break;
            case INTERSTITIAL:
                validS = INTERSTITIAL_AD_VALID_TIME_SECONDS;
                break;
            case REWARD_VIDEO:
                validS = REWARDVIDEO_AD_VALID_TIME_SECONDS;
                break;
            default:
                validS = 0;
                break;
        }
        return disTime > validS;
    }
    /**
     * On the ADMOB platform every type gets FloorEcpm. Otherwise the floor is 0.01 for banner and
     * native banner, 0.1 for interstitial, 0.2 for reward video, native interstitial and native,
     * and 0 for any other type.
     */
    public static double getFloorEcpmByAdType(YouZhiAdType adType) {
        if(JNIHelper.mAggregationPlatform == AggregationPlatform.ADMOB) {
            return FloorEcpm;
        }
        double ret = 0.0;
        switch (adType){
            case BANNER:
                ret = 0.01;
                break;
            case INTERSTITIAL:
                ret = 0.1;
                break;
            case REWARD_VIDEO:
            case NATIVE_INTERSTITIAL:
            case NATIVE:
                ret = 0.2;
                break;
            case NATIVE_BANNER:
                ret = 0.01;
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }
    /**
     * The result does not depend on ad type: FloorEcpm on ADMOB, otherwise the fixed 0.1 of
     * OtherAdEastPrice.
     */
    public static double getFloorEstPrice(){
        if(JNIHelper.mAggregationPlatform == AggregationPlatform.ADMOB) {
            return FloorEcpm;
        }
        return OtherAdEastPrice;
    }
    /**
     * Matches non-greedily, so only the first parenthesized group counts. Example: "x(1.5)(2)"
     * yields "1.5", "abc" yields "0", and "()" yields an empty string.
     */
    public static String extractContentInParentheses(String input) {
        String output = "0";
        Pattern pattern = Pattern.compile("\\((.*?)\\)");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            output = matcher.group(1);
        }
        return output;
    }
    /**
     * An unbounded cached pool: a submission that finds no idle thread starts a new one.
     */
    public static ExecutorService cachedPool = Executors.newCachedThreadPool();
    /**
     * Downloads and decodes the image on cachedPool. An IOException from opening or reading the
     * URL reaches the caller as an ExecutionException from Future.get.
     */
    public static Future<Drawable>  createDrawableFuture(String url,Context context)
    {
        return cachedPool.submit(new Callable<Drawable>() {
            @Override
            public Drawable call() throws IOException {
                InputStream inputStream = new URL(url).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
                inputStream.close();
                return result;
            }
        });
    }
    /**
     * Defaults to true when xm_show_close_btn is absent; otherwise the configured boolean decides.
     */
    public static boolean checkXiaomiInterShowCloseView()
    {
        boolean ret = true;
        if(JNIHelper.isLocalConfigKey("xm_show_close_btn") == false)
        {
            return ret;
        }
        return JNIHelper.getLocalConfigBool("xm_show_close_btn");
    }
    public static String doubleTransitionString(double value)
    {
        return doubleTransitionString(value,10);
    }
    /**
     * Grouping is off and the default locale applies. In a locale that uses a dot separator,
     * 0.00001 becomes "0.00001" rather than the exponent form Double.toString gives. Digits past
     * the limit are rounded.
     */
    public static String doubleTransitionString(double value,int MaximumFractionDigits)
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(MaximumFractionDigits);
        return nf.format(value);
    }
    /**
     * Banner and native banner use the banner time (default 60 s, so 60000 ms), and interstitial
     * and native interstitial use the interstitial time. Every other type, null included, gets the
     * reward video time.
     */
    public static long getAdCacheTime(ProviderAdType adType)
    {
        long ret;
        if (adType == ProviderAdType.BANNER || adType == ProviderAdType.NATIVE_BANNER)
        {
            ret = BANNER_AD_CACHE_TIME;
        }
        else if (adType == ProviderAdType.INTERSTITIAL || adType == ProviderAdType.NATIVE_INTERSTITIAL)
        {
            ret = INTERSITIAL_AD_CACHE_TIME;
        }
        else
        {
            ret = REWARD_VIDEO_AD_CACHE_TIME;
        }

        ret = ret * 1000;
        return ret;
    }
    /**
     * Case-insensitive substring test, so "MyCustomNet" and "CUSTOM" both count; null or empty
     * names never do.
     */
    public static boolean isCustomEvent(String networkName)
    {
        boolean ret = false;
        if(StringHelper.isEmpty(networkName))
        {
            return false;
        }
        if(networkName.toLowerCase().contains("custom"))
        {
            ret =true;
        }
        return ret;
    }

    public static boolean enableMainAggregationPriority = false;
    public static Collection<String> doubleInterNetworkNames = new ArrayList<>();
    public static int doubleInterInterval = 0;
    public static int doubleInterAdTriggerCount = 0;

    public static final double BannerAdEastPrice = 0.01;
    public static final double OtherAdEastPrice = 0.1;
    /**
     * Each key overrides its field only when present, and absent keys keep the current value. All
     * reads share one try block, so an exception at one key skips every key after it. The two list
     * settings are appended to, so calling this twice adds their entries again.
     */
    public static void initAdConfig()
    {
        try {
            if (JNIHelper.isLocalConfigKey("adapter_load_timeout")) {
                ADAPTER_LOAD_TIMEOUT_SEC = JNIHelper.getLocalConfigInt("adapter_load_timeout");
            }
            if (JNIHelper.isLocalConfigKey("adapter_banner_load_timeout")) {
                BANNER_LOAD_TIMEOUT_SEC = JNIHelper.getLocalConfigInt("adapter_banner_load_timeout");
            }
            if (JNIHelper.isLocalConfigKey("banner_ad_valid_time")) {
                BANNER_AD_VALID_TIME_SECONDS = JNIHelper.getLocalConfigInt("banner_ad_valid_time");
            }
            if (JNIHelper.isLocalConfigKey("inter_ad_valid_time")) {
                INTERSTITIAL_AD_VALID_TIME_SECONDS = JNIHelper.getLocalConfigInt("inter_ad_valid_time");
            }
            if (JNIHelper.isLocalConfigKey("video_ad_valid_time")) {
                REWARDVIDEO_AD_VALID_TIME_SECONDS = JNIHelper.getLocalConfigInt("video_ad_valid_time");
            }
            if (JNIHelper.isLocalConfigKey("custom_network_bid")) {
                MaxBidFailCount = JNIHelper.getLocalConfigInt("custom_network_bid");
            }
            if (JNIHelper.isLocalConfigKey("banner_click_refresh")) {
                bannerClickRefresh = JNIHelper.getLocalConfigBool("banner_click_refresh");
            }

            if (JNIHelper.isLocalConfigKey("banner_cache_time")) {
                BANNER_AD_CACHE_TIME = JNIHelper.getLocalConfigInt("banner_cache_time");
            }
            if (JNIHelper.isLocalConfigKey("interstitial_cache_time")) {
                INTERSITIAL_AD_CACHE_TIME = JNIHelper.getLocalConfigInt("interstitial_cache_time");
            }
            if (JNIHelper.isLocalConfigKey("video_cache_time")) {
                REWARD_VIDEO_AD_CACHE_TIME = JNIHelper.getLocalConfigInt("video_cache_time");
            }

            if (JNIHelper.isLocalConfigKey("enable_main_first")) {
                enableMainAggregationPriority = JNIHelper.getLocalConfigBool("enable_main_first");
            }

            if (JNIHelper.isLocalConfigKey("admob_floor_ecpm")) {
                FloorEcpm = JNIHelper.getLocalConfigDouble("admob_floor_ecpm");
            }

            // Only network names mapped to 1 are collected. The interval key is read only when
            // interstitial_two exists.
            if(JNIHelper.isLocalConfigKey("interstitial_two")) {
                JSONObject adNameSwtichJson = JNIHelper.getLocalConfigJSONObject("interstitial_two");
                if (adNameSwtichJson != null && adNameSwtichJson.length() > 0) {
                    Iterator<String> jsonKeys = adNameSwtichJson.keys();
                    while (jsonKeys.hasNext()) {
                        String keyName = jsonKeys.next();
                        int keyValue = adNameSwtichJson.getInt(keyName);
                        if (keyValue == 1) {
                            doubleInterNetworkNames.add(keyName);
                        }
                    }
                }
                if(JNIHelper.isLocalConfigKey("interstitial_two_interval")) {
                    doubleInterInterval = JNIHelper.getLocalConfigInt("interstitial_two_interval");
                }
            }
            if (JNIHelper.isLocalConfigKey("cp_click_hide_names")) {
                String tmpStr = JNIHelper.getLocalConfigStr("cp_click_hide_names");
                // The split does no trimming, so "a, b" stores "a" and " b".
                String[] networkNames = tmpStr.split(",");
                InterClickHideNetworkNames.addAll(Arrays.asList(networkNames));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public static String NATIVE_BANNER_TAG = "NativeBanner";
    // 插屏点击后需要隐藏的广告网络名
    public static Collection<String> InterClickHideNetworkNames = new ArrayList<>() ;
    /**
     * True when the lowercased name contains any configured entry, also lowercased. An empty
     * config, an empty name or a custom-event name gives false.
     */
    public static boolean checkInterClickHide(String networkName)
    {
        boolean ret= false;
        if(InterClickHideNetworkNames.isEmpty())
        {
            return ret;
        }
        if(StringHelper.isEmpty(networkName))
        {
            return ret;
        }
        // custom 不能被隐藏
        if(isCustomEvent(networkName))
        {
            return false;
        }
        for(String next:InterClickHideNetworkNames)
        {
            if(networkName.toLowerCase().contains(next.toLowerCase()))
            {
                ret= true;
                break;
            }
        }
        return ret;
    }
    /**
     * Two core and four maximum threads with a 100-slot queue. Extra threads start only once the
     * queue is full, and when all four are busy and the queue is full, the oldest queued task is
     * dropped to admit the new one.
     */
    public static final ThreadPoolExecutor THREAD_POOL = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(100),
            new ThreadPoolExecutor.DiscardOldestPolicy());


}
