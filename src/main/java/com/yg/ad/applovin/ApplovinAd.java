/*
 * Wraps AppLovin MAX and several other ad networks behind the AdPlatform interface, driven by
 * remote config values read through DebugLog. doApplication does process-level setup, and init
 * builds the overlay views, counts launches and runs the consent step; that step ends in
 * initSdk/initAllSdks, whose completion calls initAds to start the app-open ad, the delayed
 * interstitial preload and the config-built adapters. An interstitial request passes the gates in
 * showInterstitial, then either shows a ready ad directly or opens a bidding round; each load
 * lands in priceCacheA under the current interstitialIndex until showNextInterstitial shows the
 * best one. Banners follow either a sequential path (loadBannerOrCache) or a bidding round
 * (showBannerWithTimeout, then fetchBannerAd). Revenue callbacks funnel into onRevenuePaid for
 * event logging. Most state lives in shared fields and static flags, and three main-thread
 * handlers order the delayed steps.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.yg.configs.GoodViewCheckType;
import com.google.android.ump.FormError;
import com.unity3d.ads.metadata.MetaData;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdmobInterstitial;
import ads.BannerListener;
import ads.BaseInterstitial;
import ads.NoNetworkDialog;
import ads.OtherBanner;
import ads.OtherInterstitial;
import ads.RewardVideo;
import api.AdListener;
import api.AdPlatform;
import api.ConfigCallback;
import constants.EventInfo;
import constants.EventParams;
import constants.LogMessages;
import constants.ReportContext;
import constants.StringKeys;
import core.DebugLog;
import storage.PreferenceStore;
import strings.StringResources;

/**
 * The SDK handle, the init-once flags and the timing and revenue fields are static and shared by
 * every instance, while views, adapter lists and per-request counters belong to the instance that
 * received init.
 */
public class ApplovinAd implements AdPlatform {

    /**
     * Assigned only inside initSdk, whose null check turns later calls into no-ops. loadBanner,
     * showInterstitial, showVideo and loadReadyAds dereference it after their isSdkReady check.
     */
    public static AppLovinSdk applovinSdk;
    public static final AtomicBoolean sdkInitStarted = new AtomicBoolean();
    /**
     * Decoded once per instance and used only as the key passed to the SDK initialization builder
     * in initSdk.
     */
    private final String sdkKey = StringResources.decode(StringKeys.SDK_KEY);
    public String appId = StringResources.decode(StringKeys.APP_ID);

    public static final AtomicBoolean consentChecked = new AtomicBoolean();
    public static final AtomicBoolean umpFlowStarted = new AtomicBoolean();
    public static final AtomicBoolean adsInitStarted = new AtomicBoolean();
    public Context appContext = null;
    public AdListener adCallback = null;
    /**
     * Read only by notifyBannerListeners, which treats the action number as an index and skips
     * when the list is null or too short.
     */
    static List<BannerListener> bannerListeners = null; //Banner广告监听事件

    private RelativeLayout containerTop = null; // 添加到页面上的根容器
    /**
     * containerBottom and containerMiddle share one bottom-aligned LayoutParams object. Every
     * banner adapter is created with containerBottom as its parent, and the native banner uses
     * containerMiddle.
     */
    private RelativeLayout containerBottom = null;
    private RelativeLayout containerMiddle = null;
    /**
     * Passed as the parent view to every interstitial adapter built in initBiddingAdapters.
     */
    public RelativeLayout bannerContainer = null;
    /**
     * Made visible by showBanner and invisible by hideFloatIcon. Nothing is added to it in this
     * class.
     */
    private RelativeLayout floatIconView = null;
    /**
     * Added as a second content view after containerTop, so it is drawn above the whole banner
     * tree.
     */
    public RelativeLayout overlayContainer = null;

    /**
     * Maps an interstitial request number to the adapters that loaded for it, with the current
     * best at position 0 (see addToPriceCache). A null value means that request was already
     * served, and onInterstitialLoaded then files late loads under the next number instead.
     */
    private Map<Integer, List<BaseInterstitial>> priceCacheA = new HashMap<>();
    private Map<Integer, List<BaseInterstitial>> priceCacheB = new HashMap<>();
    /**
     * Incremented by each showInterstitial call that gets past the review-dialog and busy checks.
     * It is the key into priceCacheA and is compared against the configured skip count.
     */
    int interstitialIndex = 0;
    int rewardIndex = 0;
    public static Map<String, Long> lastLoadTimes = new HashMap<>();
    public static Map<String, Object> sdkExtras = new HashMap<>();
    public static Map<String, Object> adExtras = new HashMap<>();
    public static Long lastInterstitialTime = 0l;
    public static Long lastRewardTime = 0l;
    public static Long lastBannerTime = 0l;
    public static Long lastNativeTime = 0l;
    public static Long lastAppOpenTime = 0l;
    public static Long lastSplashTime = 0l;
    public static Long lastVideoTime = 0l;
    public static Long lastGameExitTime = 0l;
    public static Long lastConfigTime = 0l;
    public static Long adCacheTimeout = 1200000l;
    public static boolean debugFlag = false;
    public static double lastRevenue = 0.0;
    public static double totalRevenue = 0.0;
    public static double totalRevenueB = 0.0, totalRevenueC = 0.0;
    public static double dailyRevenue = 0.0;
    /**
     * Both values are captured once when the containers are built. Only the orientation is read
     * later, in loadBanner.
     */
    Configuration lastConfiguration = null;
    int screenOrientation = 0;
    /**
     * Set by the SDK init listener. The 5-second check in initSdk only logs a timeout while this
     * is still false.
     */
    boolean sdkInitDone = false;

    /**
     * Holds the AppOpenManager that initAds registers as a process lifecycle observer. The
     * consentRequested guard in initAds keeps it from being created twice.
     */
    private AppOpenManager lastAdRequestTime = null;
    private double[] priceSamples = null;
    /**
     * BannerSlot entries used when banner bidding is off. Slot 0 is the only one loadBannerOrCache
     * ever loads.
     */
    private List<BannerSlot> nativeAdapters = new ArrayList<>();
    /**
     * BidBannerSlot entries used when banner bidding is on. All of them load together and
     * fetchBannerAd picks one.
     */
    private List<BidBannerSlot> bannerAdapters = new ArrayList<>();
    private List<Object> bidAdapters = new ArrayList<>();
    /**
     * The list order follows the interstitial config order. That order decides the scan order for
     * priority showing and makes position 1 the fallback ad in showNextInterstitial.
     */
    private List<BaseInterstitial> networkAdapters = new ArrayList<>(); // 多个插屏渠道集合

    private List<BaseInterstitial> loadedAdapters = new ArrayList<>();
    int lastAdIndex = -2;
    int currentAdIndex = -1;
    private boolean autoLoadEnabled = true;
    /**
     * When true, startInterstitialLoad stops at the first adapter, so no network is asked to load
     * in that round.
     */
    public boolean adBusy = false; // 默认不忙
    /**
     * Static, so initAllSdks runs its body once per process even if several instances call it.
     */
    private static final AtomicBoolean initOnce = new AtomicBoolean();
    public String currentPlacement = StringResources.decode(StringKeys.TYPE_ADMOB);
    private double bannerDelaySeconds = 0.01;
    public int adRequestInterval = 1800;
    /**
     * Holds the count read before this launch's increment, so it is 0 on the very first launch.
     * getAdCountType and onBidResult build their quota keys from it.
     */
    public int dailyShowCount = 0; // 累计启动次数
    public boolean gameExitShown = false;
    /**
     * isSdkReady returns this flag. It becomes true when UMP is off, when consent already allows
     * ads, when the consent form callback arrives, or after the third 5-second consent tick,
     * whichever happens first.
     */
    boolean sdkReadyFlag = false; // 隐私授权流程结束, 可以初始化广告
    /**
     * Counts consent timeout ticks. The log shows retryCount * 5 seconds, and the third tick
     * forces initialization.
     */
    int retryCount = 0;
    private long sdkInitTime;
    /**
     * Bound to the main looper. The load-timeout task posts itself here, and its
     * removeCallbacksAndMessages(null) clears everything queued on this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    View nativeBannerView = null;
    private Runnable bannerTimeoutTask;
    /**
     * Set by markAdLoaded. It tells the polling task in initSdk to log a success time and stop
     * instead of rescheduling.
     */
    public final AtomicBoolean interstitialLoaded = new AtomicBoolean();
    /**
     * These three flags are flipped with compareAndSet in trackFirstDisplay, so each first-display
     * log is written at most once per instance.
     */
    public final AtomicBoolean bannerFirstShown = new AtomicBoolean();
    public final AtomicBoolean interstitialFirstShown = new AtomicBoolean();
    public final AtomicBoolean rewardFirstShown = new AtomicBoolean();

    /**
     * Number of 5-second ticks the load-timeout task has run; 12 ticks cap the polling at 60
     * seconds.
     */
    public int loadTimeoutCount = 0;

    /**
     * Starts empty, and getUserIdentifier only replaces it with a longer device id.
     */
    String userIdentifier = "";
    boolean nativeBannerInited = false;
    /**
     * Set in doApplication. Both the interstitial start delay and the first-display timings
     * measure from it.
     */
    long appStartTime;
    /**
     * Base time for the interstitial cooldown. Paths that end with no fill reset it to 0, so the
     * next request is not blocked by the cooldown.
     */
    public long lastInterstitialShowTime;

    // 记录广告展示状态
    public boolean bannerActive = false;
    /**
     * True means no banner has been requested yet. loadBanner clears it before its readiness
     * check, so initAds can replay bannerPayload when the game asked for a banner too early.
     * hideBanner sets it back.
     */
    public boolean bannerReady = true;
    String currentBannerId = "";
    /**
     * These per-banner-id values are reloaded from bannerInfoMap on each loadBanner. -999 marks a
     * refresh setting that was not configured, and the counters fall back to 0.
     */
    int bannerRefreshCount = -2;
    int bannerRefreshSeconds = 60;
    int bannerFailCount = 0;
    int bannerSuccessCount = 0;
    int bannerShowCount = 0;
    int bannerClickCount = 0;

    /**
     * Reset to this default whenever the banner id has no position entry or no bannerInfoMap
     * entry.
     */
    String bannerPosition = StringResources.decode(StringKeys.DEFAULT_BANNER_POSITION);
    /**
     * Only overwritten when the payload contains the auto-refresh key, so a previous payload's
     * value carries over otherwise.
     */
    boolean bannerAutoRefresh = false;
    /**
     * The last JSON string given to loadBanner, kept so initAds can replay it after the SDK is
     * ready.
     */
    String bannerPayload = "";
    /**
     * Only the first sequential banner load also starts the native banner helper.
     */
    boolean firstBannerLoad = true;
    /**
     * Incremented for each interstitial failure while offline. With the default threshold of 2,
     * the third offline failure is the first to show the dialog, and the count is only ever
     * incremented here, so every later offline failure shows it again.
     */
    private int noNetworkCount = 0;
    /**
     * Together with pendingAdType, marks that a preferred ad type was shown directly: 1 for
     * AdmobInterstitial and 2 for MaxInterstitial. onAdStateChanged uses this to chain one ad of
     * the other type.
     */
    public boolean interstitialPending = false;
    /**
     * Counts qualifying showInterstitial calls, but only while interstitial_two_interval is
     * configured above 0.
     */
    public int interstitialCounter = 0;
    public int pendingAdType = 0;
    /**
     * Filled from the banner info config and keyed by banner id. loadBanner reads per-banner
     * refresh, count and position values from it.
     */
    public Map<String, JSONObject> bannerInfoMap = new HashMap<>();
    public JSONObject nativeBannerInfo = new JSONObject();
    public NativeBanner nativeBannerHelper = null;
    public int nativeBannerTimeout = 60;
    private boolean gameExitChecked = false;
    private boolean rewardAfterExit = false;
    private List<String> loadedPlacements = new ArrayList<>();
    public final int maxCacheSize = 100;
    /**
     * Produces an eight-digit day key. It is parsed to an int for the first-launch record and used
     * as text for the per-day quota counter.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    int dailyLimitDays = 1;
    int bannerLimit = 0;

    // Banner
    long lastBannerLoadTime = 0;
    /**
     * Counts fetchBannerAd calls within one bidding round. The timeout sets it to the adapter
     * count, so the very next call reaches the decision branch.
     */
    int bannerLoadAttempts = 0;

    /**
     * State of a banner bidding round: START while adapters are loading, FINISH once a winner has
     * been chosen or the round failed.
     */
    public enum LoadState {
        NONE, START, FINISH
    }

    LoadState loadState = LoadState.NONE;

    /**
     * Asks every slot in both banner lists to show what it already holds. Reloading is skipped
     * when a banner is already active.
     */
    public void showCachedBanners() {

        for (int i = 0; i < nativeAdapters.size(); i++) {
            nativeAdapters.get(i).show();
        }

        for (int i = 0; i < bannerAdapters.size(); i++) {
            bannerAdapters.get(i).show();
        }
    }

    public boolean floatIconShown = false;
    public Activity activity = null;
    public int nativeBannerCount = 0;

    // 为 false 时表示插屏竞价请求进行中
    boolean bannerReadyFlag = true;
    boolean bannerLoadFlag = true;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this object. It carries only bannerRefreshTask.
     */
    Handler bannerHandler = new Handler() {
    };
    /**
     * Carries the bidding-round timeout. It is cleared at the start of a round and whenever
     * fetchBannerAd finishes one.
     */
    Handler bannerTimeoutHandler = new Handler() {
    };

    // 插屏竞价超时后直接展示当前已加载的插屏
    Runnable bannerRefreshTask = new Runnable() {
        @Override
        public void run() {
            // This value only feeds the log text. The real delay is read from a different key in
            // startInterstitialLoad.
            Double timeout = 3d;
            if (DebugLog.hasConfig(StringResources.decode(StringKeys.INTER_TIMEOUT_LOG))) {
                timeout = DebugLog.getConfigDouble(StringResources.decode(StringKeys.INTER_TIMEOUT_LOG));
            }
            // showNextInterstitial sets the flag back to true, so if the round was already served
            // the timer does nothing.
            if (!bannerReadyFlag) {
                DebugLog.log(StringResources.decode(StringKeys.INTER_TIMEOUT_MSG) + Math.round(timeout) + StringResources.decode(StringKeys.SECONDS_SUFFIX));
                ApplovinAd.this.showNextInterstitial();
            }
        }
    };

    /**
     * Set true when the MAX quota path shows an ad and false on the best-price path. onBidResult
     * reads it when counting failures.
     */
    boolean interstitialShowing = false;
    boolean interstitialLoading = false;
    /**
     * Read from ni_bid_fail_count. At 0 the fallback in showNextInterstitial stays off, because
     * the limit must be positive.
     */
    int bidFailLimit = 0;
    Double nativeBannerShowSeconds = 3d;

    /**
     * Counts completed rounds won by an AdmobInterstitial. It resets when the fallback is armed.
     */
    int bidFailCounter = 0;
    boolean useFallbackAd = false;
    BaseInterstitial fallbackAd = null; // 暂存需要展示的备用插屏对象
    /**
     * Carries the delayed preload scheduled by initAds. loadReadyAds clears and nulls it, and
     * initAds recreates it if it is null.
     */
    private Handler retryHandler = new Handler();
    /**
     * Makes initAds run once per instance, even though both the SDK listener and init can call it.
     */
    private boolean consentRequested = false;

    String lastPlacement = "";
    String lastAdUnitId = "";
    int interstitialFailCount = 0;
    /**
     * Incremented on every onBidResult call and compared with good_review_start_count in
     * shouldShowReviewDialog.
     */
    int totalShowCount = 0;
    /**
     * Caches PAGSdk.class after the first revenue report, so the reflective lookup starts from a
     * resolved class.
     */
    java.lang.Class<?> pangleClass = null;


    /**
     * The rewarded video helper created in initAdView. showVideo fails straight to the listener
     * while it is null.
     */
    private RewardVideo nativeAdHelper;

    /***
     ***************************************************************************************************
     * 1.Applovin方法
     ***************************************************************************************************
     ***/
    private static HashMap<String, MediationAdapterBase> adapterMap = new HashMap<>();
    /**
     * Created in doApplication only when UMP is enabled. checkConsent and onConsentFailed
     * dereference it, so the UMP path in init depends on doApplication having created it first.
     */
    private ConsentManager consentHelper;
    Handler consentHandler;
    Runnable consentTimeoutTask;
    /**
     * Registered on the activity in init and unregistered in doDestroy.
     */
    private NetworkChangeReceiver networkReceiver;


    @Override
    public void doAttachBaseContext(Context newBase) {

    }

    @Override
    public void doApplication(Context context) {
        appContext = context;
        DebugLog.debugMode = false;
        DebugLog.testMode = false;

        // 多进程下 WebView 需要区分数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getProcessName only exists from API 28, hence the version check. Secondary processes
            // get their own WebView data directory, because processes cannot share one.
            String processName = Application.getProcessName();
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // With UMP, only the consent manager is prepared here and SDK startup waits for the
        // consent step in init. Without it, ads are allowed immediately and AppLovin starts right
        // away.
        if (DebugLog.useUmp) {
            consentHelper = ConsentManager.getInstance(context);
        } else {
            sdkReadyFlag = true;
            initSdk(context);
        }
        DebugLog.appStartTime = appStartTime = System.currentTimeMillis();
        DebugLog.log(LogMessages.APPLICATION_START);
        DebugLog.log(LogMessages.APPLICATION_INIT);

        // The flag is cleared before the async load. Both callbacks do the same thing, so channel
        // SDKs start whether or not the config fetch succeeds, but only when UMP is off, because
        // the UMP path starts them in initAllSdks.
        DebugLog.configLoaded = false;
        DebugLog.loadConfig(context, new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (!DebugLog.useUmp) {
                    DebugLog.initChannelSdks(context);
                }
            }

            @Override
            public void onFail(JSONObject data) {
                if (!DebugLog.useUmp) {
                    DebugLog.initChannelSdks(context);
                }
            }
        });

    }


    @Override
    public void init(Context context, AdListener listener) {
        if (context == null) return;

        // This cast sits outside any try, so passing a non-Activity context throws out of init.
        // The activity reference is also needed later for receiver cleanup and the consent form.
        this.activity = (Activity) context;
        this.appContext = context;
        this.adCallback = listener;

        // 第一步：注册网络监听并初始化容器
        try {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            activity.registerReceiver(networkReceiver, filter);
            {
                initBannerContainers(context);
            }

        } catch (Exception e) {
            DebugLog.log(LogMessages.INIT_VIEW_ERROR);
            DebugLog.log("异常-InitViewErro-" + e.getMessage());
            e.printStackTrace();
        }

        // 第二步：更新启动数据
        try {
            initLaunchData();
        } catch (Exception e) {
            DebugLog.log(LogMessages.INIT_LAUNCH_DATA_ERROR);
            DebugLog.log("异常-initLuanchDataErro-" + e.getMessage());
            e.printStackTrace();
        }

        //第三步： UMP和所有SDK初始化操作
        try {
            // Decides UMP use once and then persists the decision. A cached 1 or 2 wins, so with 2
            // stored useUmp becomes false even if the remote config now says true. With nothing
            // cached, the remote is_ump value is used, and the default is true.
            if (DebugLog.umpAvailable && DebugLog.useUmp) {
                // 缓存值 1 表示使用 UMP, 2 表示不使用
                int isUmpCache = PreferenceStore.getInt("is_ump");
                if (isUmpCache > 0) {
                    DebugLog.useUmp = isUmpCache == 2 ? false : true;
                } else {
                    if (DebugLog.hasConfig("is_ump")) {
                        DebugLog.useUmp = DebugLog.getConfigBoolean("is_ump");
                    } else {
                        DebugLog.useUmp = true;
                    }
                }
                PreferenceStore.putInt("is_ump", DebugLog.useUmp ? 1 : 2);
                if (DebugLog.useUmp) {
                    checkConsent(context);
                } else {
                    sdkReadyFlag = true;
                    initAllSdks(context);
                }
            } else {
                // When UMP is unavailable or off, ads start directly. sdkReadyFlag keeps whatever
                // value doApplication gave it.
                initAds();
            }

        } catch (Exception e) {
            DebugLog.log(LogMessages.INIT_CONSENT_ERROR);
            DebugLog.log("异常-initGoogleAdConsentAndAllSdkErro-" + e.getMessage());
            e.printStackTrace();
        }

        DebugLog.log(LogMessages.INIT_DONE);
    }

    private void initBannerContainers(Context context) {
        // containerTop is a full-screen root added over the activity content. Its children are
        // added in order: bottom, middle, bannerContainer, floatIconView, so later children draw
        // above earlier ones.
        containerTop = new RelativeLayout(context);
        RelativeLayout.LayoutParams aParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        ((Activity) context).addContentView(containerTop, aParams);

        containerBottom = new RelativeLayout(context);
        RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        bParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        containerMiddle = new RelativeLayout(context);
        bannerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams dParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        floatIconView = new RelativeLayout(context);
        RelativeLayout.LayoutParams fParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        lastConfiguration = context.getResources().getConfiguration();
        screenOrientation = lastConfiguration.orientation;

        containerBottom.setLayoutParams(bParams);
        // The same LayoutParams instance is applied to both views, so both are full-size and
        // aligned to the parent bottom.
        containerMiddle.setLayoutParams(bParams);

        containerTop.addView(containerBottom);
        containerTop.addView(containerMiddle);
        containerTop.addView(bannerContainer, dParams);
        containerTop.addView(floatIconView, fParams);

        overlayContainer = new RelativeLayout(context);
        ((Activity) context).addContentView(overlayContainer, aParams);
    }

    private void checkConsent(Context context) {
        // If earlier consent already allows ad requests, initialization happens immediately.
        // Otherwise the form flow and a 5-second watchdog race each other.
        if (consentHelper.canRequestAds()) {
            sdkReadyFlag = true;
            initAllSdks(context);
        } else {
            consentHandler = new Handler(Looper.getMainLooper());
            // 每 5 秒检查一次隐私弹窗回调，第 3 次仍未回调则直接初始化
            consentTimeoutTask = new Runnable() {
                public void run() {
                    if (!sdkReadyFlag) {
                        // The pre-increment inside the format call is what advances retryCount.
                        // Ticks log 5, 10 and then 15 seconds, and the third tick stops waiting.
                        DebugLog.log(String.format("谷歌隐私弹窗超过%s秒未执行回调,直接触发初始化方法", ++retryCount * 5));
                        if (retryCount == 3) {
                            consentHandler.removeCallbacksAndMessages(null);
                            sdkReadyFlag = true;
                            // 初始化所有SDK
                            initAllSdks(context);
                        } else {
                            // Reschedules itself only until the third tick. The form callback
                            // removes it earlier through onConsentFailed.
                            consentHandler.postDelayed(consentTimeoutTask, 1000 * 5);
                        }
                    }
                }
            };
            consentHandler.postDelayed(consentTimeoutTask, 1000 * 5);
            // 拉取并展示隐私表单，无论结果如何，回调后都初始化SDK
            consentHelper.gatherConsent(activity, (formError) -> onConsentFailed(context, formError));
        }
    }

    private void initLaunchData() {
        // 首次启动日期
        if (PreferenceStore.getInt(StringResources.decode(StringKeys.FIRST_LAUNCH_DATE)) == 0) {
            PreferenceStore.putInt(StringResources.decode(StringKeys.FIRST_LAUNCH_DATE), Integer.parseInt(dateFormat.format(new Date())));
        }
        // 读取本次启动前的启动次数，并保存加一后的值
        dailyShowCount = PreferenceStore.getInt(StringResources.decode(StringKeys.LAUNCH_COUNT));
        PreferenceStore.putInt(StringResources.decode(StringKeys.LAUNCH_COUNT), dailyShowCount + 1);
        PreferenceStore.putLong(StringResources.decode(StringKeys.LAST_ACTIVE_TIME), System.currentTimeMillis());
    }

    /**
     * 下面是初始化applovinSDK
     */
    private void initSdk(Context context) {
        // The static handle makes this a once-per-process setup. A second caller also skips
        // scheduling the load-timeout polling.
        if (applovinSdk != null) {
            return;
        }
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(sdkKey, context)
                .setMediationProvider("max")
                .build();
        // The settings come from the same singleton that is assigned to applovinSdk below, so
        // these extra parameters apply before initialize is called.
        AppLovinSdkSettings settings = AppLovinSdk.getInstance(context).getSettings();

        String strAdNetwork =
                MaxAdFormat.INTERSTITIAL.getLabel()
                        + "," +
                        MaxAdFormat.REWARDED.getLabel()
                        + "," +
                        MaxAdFormat.NATIVE.getLabel()
                        + "," +
                        MaxAdFormat.BANNER.getLabel();
        settings.setExtraParameter(StringResources.decode(StringKeys.PARAM_AD_FORMATS), strAdNetwork);
        settings.setExtraParameter(StringResources.decode(StringKeys.PARAM_SWITCH), "0");
        // Called before applovinSdk is assigned. It is reached with userIdentifier still empty, so
        // the branch in getUserIdentifier that dereferences applovinSdk is skipped.
        settings.setUserIdentifier(getUserIdentifier());
        applovinSdk = AppLovinSdk.getInstance(context);

        // The coppa config value is passed to Unity's user.nonbehavioral metadata and defaults to
        // false when absent.
        Boolean hasAdsDataDisabled = false;
        // 按 coppa 配置告知 Unity 使用非个性化广告
        if (DebugLog.hasConfig("coppa")) {
            hasAdsDataDisabled = DebugLog.getConfigBoolean("coppa");
        }
        MetaData metaData = new MetaData(context);
        metaData.set("user.nonbehavioral", hasAdsDataDisabled);
        metaData.commit();

        sdkInitTime = System.currentTimeMillis();
        applovinSdk.initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // The watchdog below only checks this flag. The elapsed seconds are computed but
                // not reported.
                sdkInitDone = true;
                long loadTime = System.currentTimeMillis() - sdkInitTime;
                loadTime /= 1000;
                boolean sdkInitSuccess = applovinSdk.isInitialized();

                if (sdkInitSuccess) {
                    DebugLog.log(StringResources.decode(StringKeys.SDK_INIT_SUCCESS));
                } else {
                    DebugLog.log(StringResources.decode(StringKeys.SDK_INIT_FAIL));
                }

                // Starts ads when UMP is in use, or when an activity exists and the remote config
                // explicitly disables UMP. On the other paths initAds is reached from init
                // instead.
                if (DebugLog.useUmp || (activity != null && DebugLog.hasConfig("is_ump") && !DebugLog.getConfigBoolean("is_ump"))) {
                    initAds();
                }
            }
        });

        // Log a timeout if the listener hasn't been called within 5 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only logs. Initialization is not retried or cancelled.
                if (!sdkInitDone) {
                    DebugLog.log(LogMessages.SDK_INIT_TIMEOUT);
                }
            }
        }, 5000);


        // Polls every 5 seconds until markAdLoaded fires, for at most 12 ticks (60 s). The failure
        // log appears at 20, 30, 40, 50 and 60 seconds (above 15 and a multiple of 10).
        bannerTimeoutTask = new Runnable() {
            @Override
            public void run() {
                loadTimeoutCount++;
                int totalWaitTime = loadTimeoutCount * 5; // Runs every 5 seconds

                if (!interstitialLoaded.get()) {
                    if (totalWaitTime > 15 && (totalWaitTime % 10) == 0) {
                        DebugLog.log("MaxAdLoadedFailTime-" + totalWaitTime + "s");
                    }

                    if (loadTimeoutCount < 12) {
                        mainHandler.postDelayed(bannerTimeoutTask, 5000);
                    }
                } else {
                    // Report success once and stop timeout handler
                    if (loadTimeoutCount > 3 && loadTimeoutCount < 12) {
                        DebugLog.log("MaxAdLoadedSuccessTime-" + totalWaitTime + "s");
                    }
                    // This clears every pending post on mainHandler, not only this task.
                    mainHandler.removeCallbacksAndMessages(null);
                }
            }
        };

        mainHandler.postDelayed(bannerTimeoutTask, 5000);
    }

    private void onConsentFailed(Context context, FormError formError) {
        // 隐私表单流程结束，停止超时计时并初始化
        consentHandler.removeCallbacksAndMessages(null);
        sdkReadyFlag = true;
        // 初始化所有SDK
        initAllSdks(context);

        return;
    }

    private void initAds() {
        // Both the SDK init listener and init can reach this method, so the flag keeps the
        // app-open ad and the lifecycle observer from being set up twice.
        if (consentRequested) {
            return;
        }
        consentRequested = true;

        loadAppOpenAd();
        lastAdRequestTime = new AppOpenManager(appContext);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lastAdRequestTime);

        Double timeout = 5d;
        // The preload delay is in seconds, defaulting to 5. A configured value of -1 or lower
        // keeps the default, 0 preloads at once, and 2.5 becomes 2500 ms.
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.INTER_PRELOAD_DELAY)) && DebugLog.getConfigDouble(StringResources.decode(StringKeys.INTER_PRELOAD_DELAY)) > -1) {
            timeout = DebugLog.getConfigDouble(StringResources.decode(StringKeys.INTER_PRELOAD_DELAY));
        }

        // loadReadyAds nulls this handler after it runs, so a fresh one is needed if that already
        // happened.
        if (retryHandler == null) {
            retryHandler = new Handler();
        }

        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReadyAds();
            }
        }, Math.round(timeout * 1000));


        // Builds the rewarded helper, then all config-driven banner and interstitial adapters,
        // before any replayed banner request needs them.
        initAdView();
        initNativeBanner();
        // Replays a loadBanner call that arrived before the SDK was ready, using the saved
        // payload.
        if (!bannerReady) {
            ApplovinAd.this.loadBanner(bannerPayload);
        }
    }


    private void reportPangleRevenue(MaxAd ad) {
        // Builds a revenue JSON from the MAX ad and passes it to the static PAGSdk.setAdRevenue by
        // reflection. Any exception is swallowed, so a failed lookup just means no report.
        try {
            if (pangleClass == null) {
                // 访问常量以确认 Pangle SDK 已集成
                int initFailCode = PAGSdk.INIT_LOCAL_FAIL_CODE;
                pangleClass = PAGSdk.class;
            }
            double revenue = ad.getRevenue();
            // The country code comes from the SDK configuration, which is only meaningful after
            // initialization.
            String country_code = AppLovinSdk.getInstance(appContext).getConfiguration().getCountryCode();
            String network_name = ad.getNetworkName();
            String ad_unit_id = ad.getAdUnitId();
            String ad_format = ad.getFormat().toString();
            String placement = ad.getPlacement();
            String network_placement = ad.getNetworkPlacement();
            JSONObject obj = new JSONObject();
            try {
                obj.put("revenue", revenue);
                obj.put("country_code", country_code);
                obj.put("network_name", network_name);
                obj.put("ad_unit_id", ad_unit_id);
                obj.put("ad_format", ad_format);
                obj.put("placement", placement);
                obj.put("network_placement", network_placement);
                obj.put("device_ad_mediation_platform", "applovin_max_sdk");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Method method = pangleClass.getMethod("setAdRevenue", JSONObject.class);
            method.invoke(null, obj);

        } catch (Exception e) {
        }
    }

    private void loadAppOpenAd() {
        // Runs only when an app-open unit id is configured. The ad is shown as soon as it loads,
        // and the other callbacks do nothing, so a failed load is not retried here.
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.APP_OPEN_ID))) {
            String appopen_id = DebugLog.getConfigString(StringResources.decode(StringKeys.APP_OPEN_ID));
            final MaxAppOpenAd appOpenAd = new MaxAppOpenAd(appopen_id, appContext);
            appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd ad) {
                    // App-open revenue goes through the same reporting as all other formats.
                    onRevenuePaid(ad);
                }
            });
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(@NonNull MaxAd ad) {
                    if (appOpenAd.isReady()) {
                        appOpenAd.showAd();
                    }
                }

                @Override
                public void onAdDisplayed(@NonNull MaxAd ad) {

                }

                @Override
                public void onAdHidden(@NonNull MaxAd ad) {

                }

                @Override
                public void onAdClicked(@NonNull MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {

                }
            });
            appOpenAd.loadAd();
        }
    }


    private void addToPriceCache(int index, BaseInterstitial adapter) {
        // Assumes a list already exists for this index. A missing one makes size() throw, and the
        // catch only logs. The newcomer is compared only against the head: if it is worth at least
        // as much it becomes the head and the old head moves to the end, otherwise it is appended.
        // Only position 0 matters to showNextInterstitial.
        try {
            List<BaseInterstitial> cacheList = priceCacheA.get(index);

            int size = cacheList.size();

            if (size > 0) {
                BaseInterstitial first = cacheList.get(0);
                double firstValue = first.maxAd.getRevenue();
                double insertValue = adapter.maxAd.getRevenue();
                // With a price factor above 1, MaxInterstitial revenues are scaled unless either
                // side is an AdmobInterstitial from an admob or google network. Example with
                // factor 1.5: an OtherInterstitial head at 0.012 against a new MaxInterstitial at
                // 0.010 compares 0.012 with 0.015, so the MAX ad becomes the head.
                if (DebugLog.hasConfig(StringResources.decode(StringKeys.PRICE_FACTOR)) && DebugLog.getConfigDouble(StringResources.decode(StringKeys.PRICE_FACTOR)) > 1) {
                    double pv = DebugLog.getConfigDouble(StringResources.decode(StringKeys.PRICE_FACTOR));
                    // 任一方为 admob/google 来源的 AdmobInterstitial 时不做系数调整
                    boolean needCompare = first instanceof AdmobInterstitial && (first.maxAd.getNetworkName().toLowerCase().contains("admob") || first.maxAd.getNetworkName().toLowerCase().contains("google")) ? false : true;
                    needCompare = adapter instanceof AdmobInterstitial && (adapter.maxAd.getNetworkName().toLowerCase().contains("admob") || adapter.maxAd.getNetworkName().toLowerCase().contains("google")) ? false : needCompare;
                    if (needCompare) {
                        if (first instanceof MaxInterstitial) {
                            firstValue = first.maxAd.getRevenue() * pv;
                        }
                        if (adapter instanceof MaxInterstitial) {
                            insertValue = adapter.maxAd.getRevenue() * pv;
                        }
                    }
                }
                // A tie (equal values) takes the else branch, so the newer ad wins.
                if (firstValue > insertValue) {
                    cacheList.add(adapter);  // Append at the end
                } else {
                    cacheList.set(0, adapter);  // Replace the first item
                    cacheList.add(first);          // Re-add the former first item at the end
                }
            } else {
                cacheList.add(adapter);
            }

            for (int i = 0; i < cacheList.size(); i++) {

            }
            priceCacheA.put(index, cacheList);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("加载成功后添加到价格缓存产生异常：" + e.getMessage());
        }
    }

    private void checkNoNetwork() {
        // The threshold comes from no_network_check_count and defaults to 2. Resetting the show
        // time keeps the cooldown from blocking the next attempt after the dialog.
        if (!NetworkChangeReceiver.isConnected) {
            noNetworkCount++;
            int maxCount = DebugLog.hasConfig("no_network_check_count") ? DebugLog.getConfigInt("no_network_check_count") : 2;
            if (noNetworkCount > maxCount) {
                NoNetworkDialog.getInstance(appContext).show(activity);
                lastInterstitialShowTime = 0L;
            }
        }
    }


    public void onAdStateChanged(int changeIndex) {
        // After a preferred ad was shown directly, an event from that same type shows the first
        // ready adapter of the other type. interstitialPending is cleared first, so the chain
        // stops after one extra ad. Example: AdmobInterstitial shown (1), then event 1 shows a
        // ready MaxInterstitial and sets 2. Event 2 then finds no pending chain and takes the
        // normal path.
        if (interstitialPending && changeIndex == pendingAdType) {
            interstitialPending = false;
            // 连续展示另一种已就绪的插屏
            for (int i = 0; i < networkAdapters.size(); i++) {
                if (networkAdapters.get(i).isReady()) {
                    BaseInterstitial adapter = networkAdapters.get(i);
                    if (adapter instanceof AdmobInterstitial && pendingAdType != 1) {
                        pendingAdType = 1;
                        adapter.show();
                        return;
                    }
                    if (adapter instanceof MaxInterstitial && pendingAdType != 2) {
                        pendingAdType = 2;
                        adapter.show();
                        return;
                    }
                }
            }
        } else {
            // Event 1 is the only trigger for reloading an armed fallback ad. Every normal event
            // then preloads all adapters.
            if (changeIndex == 1) {
                runCachedCallback();
            }
            loadReadyAds();
        }
    }

    public void onInterstitialLoaded(BaseInterstitial adapter) {
        // A non-null list means the current round is still open. Before the first
        // showInterstitial, index 0 has no entry, so startup preloads go to the else branch and
        // are stored under index 1, ready for the first request.
        if (priceCacheA.get(interstitialIndex) != null) {
            String showType = getAdCountType();
            if (!priceCacheA.get(interstitialIndex).contains(adapter)) {
                addToPriceCache(interstitialIndex, adapter);
                if (adapter instanceof AdmobInterstitial) {
                    // An AdmobInterstitial load makes showNextInterstitial pick at once while the
                    // count type is admob, and that pick is the list head, which may be a
                    // different adapter.
                    if (showType.equals(StringResources.decode(StringKeys.TYPE_ADMOB))) {
                        showNextInterstitial();
                    }
                    return;
                }
                if (adapter instanceof MaxInterstitial) {
                    // While the MAX quota is open, a MAX load closes the round (null entry, timer
                    // cancelled) and shows that ad directly.
                    if (showType.equals(StringResources.decode(StringKeys.TYPE_MAX))) {
                        bannerReadyFlag = true;
                        bannerHandler.removeCallbacks(bannerRefreshTask);
                        priceCacheA.put(interstitialIndex, null);
                        interstitialShowing = true;
                        adapter.show();
                        return;
                    }
                } else {
                    boolean isOther = adapter instanceof OtherInterstitial;
                }
            }
            // 所有渠道都已返回时直接展示
            if (priceCacheA.get(interstitialIndex) != null && priceCacheA.get(interstitialIndex).size() == networkAdapters.size()) {
                showNextInterstitial();
            }
        } else {
            // 本次插屏已处理，缓存给下一次插屏
            if (!priceCacheA.containsKey(interstitialIndex + 1)) {
                priceCacheA.put(interstitialIndex + 1, new ArrayList<>());
            }
            if (!priceCacheA.get(interstitialIndex + 1).contains(adapter)) {
                addToPriceCache(interstitialIndex + 1, adapter);
            }
        }
    }

    public void onInterstitialFail() {
        // Each failure feeds the offline counter, and it may also show the review dialog when the
        // configured trigger type is the show-fail one.
        checkNoNetwork();
        if (shouldShowReviewDialog(GoodViewCheckType.interstitialAdShowFail)) {
            DebugLog.log("插屏加载失败，展示了好评弹窗");
        }
    }

    private String getAdCountType() {
        // Returns the TYPE_MAX key while the MAX quota for the current period is not used up, and
        // TYPE_ADMOB otherwise. Count type 0 keys on the first launch only, 1 on the launch
        // number, and 2 on the day. Example: COUNT_MAX 3 and type 2, with 2 MAX shows today, gives
        // MAX; a 3rd show makes it ADMOB. An unknown type or a later launch under type 0 leaves
        // the key empty, so the result is ADMOB.
        String showType = StringResources.decode(StringKeys.TYPE_ADMOB);
        int adCountType = 0;
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.COUNT_TYPE)) && DebugLog.hasConfig(StringResources.decode(StringKeys.COUNT_MAX)) && DebugLog.getConfigInt(StringResources.decode(StringKeys.COUNT_MAX)) > 0) {
            int maxShow = DebugLog.getConfigInt(StringResources.decode(StringKeys.COUNT_MAX));
            adCountType = DebugLog.getConfigInt(StringResources.decode(StringKeys.COUNT_TYPE));
            String countkey = "";
            switch (adCountType) {
                case 0: // 仅首次启动
                    if (dailyShowCount == 0) {
                        countkey = "0";
                    }
                    break;
                case 1: // 按启动次数
                    countkey = String.valueOf(dailyShowCount);
                    break;
                case 2: // 按天
                    countkey = dateFormat.format(new Date());
                    break;
            }
            if (!countkey.isEmpty()) {
                int currentCount = getDailyCount(countkey);
                if (currentCount < maxShow) {
                    showType = StringResources.decode(StringKeys.TYPE_MAX);
                }
            }
        }
        return showType;
    }

    public void loadReadyAds() {

        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }

        DebugLog.log(LogMessages.PRELOAD_INTERSTITIAL);

        if (!isSdkReady()) {
            DebugLog.log("预加载插屏失败-谷歌隐私协议未初始化成功");
            return;
        }
        // An uninitialized SDK is only logged, and preloading goes on anyway.
        if (!applovinSdk.isInitialized()) {
            DebugLog.log(StringResources.decode(StringKeys.SDK_NOT_READY_PRELOAD));
        }

        // Only adapters whose config preload flag is on take part. The others load only when a
        // round starts.
        for (int m = 0; m < networkAdapters.size(); m++) {
            if (networkAdapters.get(m).preloadEnabled) {
                networkAdapters.get(m).preload();
            }
        }

    }

    public void onRevenuePaid(MaxAd ad) {
        // Each paid impression logs an ad impression event and the revenue event, optionally
        // reports to Pangle, and then adds to a persisted running total.
        try {

            trackFirstDisplay(ad);
            double revenue =  ad.getRevenue();
            Bundle bundle = new Bundle();
            bundle.putString(StringResources.decode(StringKeys.PARAM_PLATFORM), StringResources.decode(StringKeys.VALUE_PLATFORM));
            bundle.putString(StringResources.decode(StringKeys.PARAM_SOURCE), ad.getNetworkName());
            bundle.putString(StringResources.decode(StringKeys.PARAM_FORMAT), ad.getFormat().getDisplayName());
            bundle.putString(StringResources.decode(StringKeys.PARAM_UNIT), ad.getAdUnitId());
            bundle.putDouble(StringResources.decode(StringKeys.PARAM_VALUE), revenue);
            bundle.putString(StringResources.decode(StringKeys.PARAM_CURRENCY), StringResources.decode(StringKeys.VALUE_CURRENCY));
            HashMap<String, Object> hashMap = new HashMap();
            hashMap.put(StringResources.decode(StringKeys.PARAM_BUNDLE), bundle);
            DebugLog.logEvent(StringResources.decode(StringKeys.EVENT_AD_IMPRESSION), hashMap);
            trackRevenue(ad);



            boolean result;
            if (DebugLog.hasConfig("pangle_impression")) {
                result = DebugLog.getConfigBoolean("pangle_impression");
                if (result) {
                    reportPangleRevenue(ad);
                }
            }

            // 累计收益达到 0.005 后上报一次并清零
            SharedPreferences preferences = appContext.getApplicationContext().getSharedPreferences(StringResources.decode(StringKeys.REVENUE_PREFS), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            float value = preferences.getFloat(StringResources.decode(StringKeys.REVENUE_PREFS), 0.0F);
            value = (float)(value + revenue);
            if (value >= 0.005D) {
                bundle = new Bundle();
                bundle.putDouble(StringResources.decode(StringKeys.PARAM_VALUE), value);
                bundle.putString(StringResources.decode(StringKeys.PARAM_CURRENCY), StringResources.decode(StringKeys.VALUE_CURRENCY));
                // The same map is reused, so this replaces the impression bundle with the total
                // bundle under the same key.
                hashMap.put(StringResources.decode(StringKeys.PARAM_BUNDLE), bundle);
                DebugLog.logEvent(StringResources.decode(StringKeys.EVENT_REVENUE_TOTAL), hashMap);
                editor.putFloat(StringResources.decode(StringKeys.REVENUE_PREFS), 0.0F);
            } else {
                editor.putFloat(StringResources.decode(StringKeys.REVENUE_PREFS), value);
            }

            // commit writes synchronously, so the running total is on disk before the method
            // returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackFirstDisplay(MaxAd ad) {
        // Logs the time from app start to the first paid display of each type once. inter and
        // native share the interstitial flag. The division is on longs, so elapsed is whole
        // seconds; 12.7 s becomes 12 and is logged as 15.
        String format = ad.getFormat().getLabel();
        double elapsed = (System.currentTimeMillis() - appStartTime) / 1000;
        boolean shouldLog = false;
        String type = "";

        if ((format.equalsIgnoreCase("inter") || format.equalsIgnoreCase("native")) && interstitialFirstShown.compareAndSet(false, true)) {
            shouldLog = true;
            type = "InterstitialAd";
        } else if (format.equalsIgnoreCase("reward") && rewardFirstShown.compareAndSet(false, true)) {
            shouldLog = true;
            type = "RewardVideoAd";
        } else if (format.equalsIgnoreCase("banner") && bannerFirstShown.compareAndSet(false, true)) {
            shouldLog = true;
            type = "BannerAd";
        }

        if (shouldLog) {
            DebugLog.log("AdFirstDisplayedTime-" + type + "-" + roundUpToFive(elapsed) + "s");
        }
    }

    public void trackRevenue(MaxAd ad) {
        // 未配置开关或开关为 0 时上报
        boolean reportEnable = !DebugLog.hasConfig(StringResources.decode(StringKeys.REVENUE_REPORT_SWITCH)) || DebugLog.getConfigInt(StringResources.decode(StringKeys.REVENUE_REPORT_SWITCH)) == 0;

        if (reportEnable) {
            Bundle bundle = new Bundle();
            bundle.putDouble(StringResources.decode(StringKeys.PARAM_REVENUE), ad.getRevenue());
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringResources.decode(StringKeys.PARAM_BUNDLE), bundle);
            DebugLog.logEvent(StringResources.decode(StringKeys.EVENT_REVENUE), params);
        }
    }

    public int roundUpToFive(double value) {
        // Rounds up to the next multiple of 5: 12 gives 15, 15 stays 15, and 0 gives 0.
        int intValue = (int) Math.ceil(value); // 向上取整
        int remainder = intValue % 5;
        if (remainder == 0) {
            return intValue;
        } else {
            return intValue + (5 - remainder);
        }
    }

    public void loadBannerAt(int index) {
        // An empty slot list or an out-of-range index is reported as a failed banner request
        // instead of throwing.
        DebugLog.log(StringResources.decode(StringKeys.BANNER_LOAD_INDEX_LOG) + index);
        if (!(nativeAdapters.isEmpty() || index >= nativeAdapters.size())) {
            nativeAdapters.get(index).load();
        } else {
            DebugLog.reportEvent(EventInfo.BANNER, ReportContext.AD_ID_REQUEST_FAIL);
            DebugLog.log(LogMessages.BANNER_FAIL);
            DebugLog.log(LogMessages.BANNER_FAIL_DETAIL);
        }
    }

    /***
     ***************************************************************************************************
     * 3.广告接口区域
     ***************************************************************************************************
     ***/

    // ==>触发加载Banner事件<==
    @Override
    public void loadBanner(String payload) {
        // The request is remembered before the readiness check, so initAds can replay it. The
        // payload must be JSON containing the banner id key; otherwise the JSONException is caught
        // and only logged.
        this.bannerReady = false;
        this.bannerPayload = payload;
        if (!isSdkReady()) {
            DebugLog.log("总Banner调用错误-谷歌隐私协议未初始化成功");
            return;
        }
        if (!applovinSdk.isInitialized()) {
            DebugLog.log(StringResources.decode(StringKeys.SDK_NOT_READY_BANNER));
        }

        DebugLog.reportEvent(EventInfo.BANNER, ReportContext.AD_ID_REQUEST);
        DebugLog.log(LogMessages.BANNER_REQUEST);
        try {
            JSONObject jsonObject = new JSONObject(payload);
            currentBannerId = jsonObject.getString(StringResources.decode(StringKeys.KEY_BANNER_ID));
            JSONObject bannerInfo;
            if (bannerInfoMap.containsKey(currentBannerId)) {
                bannerInfo = bannerInfoMap.get(currentBannerId);
                if (bannerInfo.has(StringResources.decode(StringKeys.KEY_REFRESH_SECONDS))) {
                    bannerRefreshSeconds = bannerInfo.getInt(StringResources.decode(StringKeys.KEY_REFRESH_SECONDS));
                } else {
                    bannerRefreshSeconds = -999;
                }

                if (bannerInfo.has(StringResources.decode(StringKeys.KEY_REFRESH_COUNT))) {
                    bannerRefreshCount = bannerInfo.getInt(StringResources.decode(StringKeys.KEY_REFRESH_COUNT));
                } else {
                    bannerRefreshCount = -999;
                }

                if (bannerInfo.has(StringResources.decode(StringKeys.KEY_FAIL_COUNT))) {
                    bannerFailCount = bannerInfo.getInt(StringResources.decode(StringKeys.KEY_FAIL_COUNT));
                } else {
                    bannerFailCount = 0;
                }

                if (bannerInfo.has(StringResources.decode(StringKeys.KEY_SUCCESS_COUNT))) {
                    bannerSuccessCount = bannerInfo.getInt(StringResources.decode(StringKeys.KEY_SUCCESS_COUNT));
                } else {
                    bannerSuccessCount = 0;
                }

                if (bannerInfo.has(StringResources.decode(StringKeys.KEY_SHOW_COUNT))) {
                    bannerShowCount = bannerInfo.getInt(StringResources.decode(StringKeys.KEY_SHOW_COUNT));
                } else {
                    bannerShowCount = 0;
                }

                if (bannerInfo.has(StringResources.decode(StringKeys.KEY_CLICK_COUNT))) {
                    bannerClickCount = bannerInfo.getInt(StringResources.decode(StringKeys.KEY_CLICK_COUNT));
                } else {
                    bannerClickCount = 0;
                }

                if (bannerInfo.has(StringResources.decode(StringKeys.KEY_POSITION))) {
                    bannerPosition = bannerInfo.getString(StringResources.decode(StringKeys.KEY_POSITION));
                } else {
                    bannerPosition = StringResources.decode(StringKeys.DEFAULT_BANNER_POSITION);
                }

            } else {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bannerRefreshCount = -999;
                } else {
                    bannerRefreshCount = -999;
                }
                bannerRefreshSeconds = -999;
                bannerFailCount = 0;
                bannerClickCount = 0;
                bannerShowCount = 0;
                bannerSuccessCount = 0;
                bannerPosition = StringResources.decode(StringKeys.DEFAULT_BANNER_POSITION);
            }

            if (jsonObject.has(StringResources.decode(StringKeys.KEY_AUTO_REFRESH))) {
                bannerAutoRefresh = jsonObject.getBoolean(StringResources.decode(StringKeys.KEY_AUTO_REFRESH));
            }

            // The bidding switch picks the flow: every bidding slot loads and the best price wins,
            // or slot 0 loads alone.
            if (DebugLog.hasConfig(StringResources.decode(StringKeys.BANNER_BIDDING)) && DebugLog.getConfigBoolean(StringResources.decode(StringKeys.BANNER_BIDDING))) {
                // 竞价模式：所有横幅渠道同时请求
                showBannerWithTimeout();
            } else {
                loadBannerOrCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log(StringResources.decode(StringKeys.BANNER_ERROR_LOG) + e.getMessage());
        }
    }


    public void showBannerWithTimeout() {

        long currentTime = System.currentTimeMillis();
        long interval = (currentTime - lastBannerLoadTime) / 1000;
        long minInterval = 15; // 15秒内不重复拉取
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.BANNER_MIN_INTERVAL))) {
            minInterval = DebugLog.getConfigInt(StringResources.decode(StringKeys.BANNER_MIN_INTERVAL));
        }

        if (bannerActive && interval < minInterval) {
            showCachedBanners();
        } else {
            lastBannerLoadTime = currentTime;
            DebugLog.log(LogMessages.BANNER_LOAD);
            loadState = LoadState.START;
            bannerTimeoutHandler.removeCallbacksAndMessages(null);

            for (BidBannerSlot adapter : bannerAdapters) {
                adapter.load();
            }

            // Seconds, default 15. For example 2.5 becomes a 2500 ms delay.
            Double requestTimeout = 15d; // 竞价超时时间，默认为15s
            if (DebugLog.hasConfig(StringResources.decode(StringKeys.BANNER_BID_TIMEOUT))) {
                requestTimeout = DebugLog.getConfigDouble(StringResources.decode(StringKeys.BANNER_BID_TIMEOUT));
            }

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Setting the count to the slot count makes the fetchBannerAd call below reach
                    // its decision branch even when some slots never answered.
                    bannerLoadAttempts = bannerAdapters.size();
                    fetchBannerAd();
                }
            };
            bannerTimeoutHandler.postDelayed(r, (long) (requestTimeout * 1000));
        }
    }

    public void loadBannerOrCache() {
        // When the refresh switch is configured off and the payload asked for auto refresh, slot 0
        // reloads every time, even if a banner is active.
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.BANNER_AUTO_REFRESH_SWITCH)) && !DebugLog.getConfigBoolean(StringResources.decode(StringKeys.BANNER_AUTO_REFRESH_SWITCH)) && bannerAutoRefresh) {
            DebugLog.log(LogMessages.BANNER_LOAD);
            loadBannerAt(0);
        } else if (bannerActive) {
            showCachedBanners();
        } else {
            if (firstBannerLoad) {
                firstBannerLoad = false;
                loadBannerAt(0);
                if (nativeBannerHelper != null) {
                    nativeBannerHelper.load();
                }
            } else {
                loadBannerAt(0);
            }
            DebugLog.log(LogMessages.BANNER_LOAD);
        }
    }

    // 选出出价最高的横幅进行展示
    public void fetchBannerAd() {
        // Called after slot results and by the round timeout. Once a round has finished while a
        // banner is showing, further calls do nothing.
        if (loadState != LoadState.START && bannerActive) {
            return;
        }
        bannerLoadAttempts++;
        double bestPrice = 0.0;
        // While no banner is on screen, the first slot in config order with any positive price is
        // shown at once, without waiting for higher bids.
        if (!bannerActive) {
            for (int i = 0; i < bannerAdapters.size(); i++) {
                if (bannerAdapters.get(i).getPrice() > 0.0) {
                    loadState = LoadState.FINISH;
                    bannerLoadAttempts = 0;
                    bannerTimeoutHandler.removeCallbacksAndMessages(null);
                    bannerAdapters.get(i).showWinner();
                    return;
                }
            }
        }
        // After the timeout, or once calls reach the slot count, the highest positive price wins.
        // If no slot has a price, the request is reported as failed.
        if (bannerLoadAttempts >= bannerAdapters.size()) {
            loadState = LoadState.FINISH;
            bannerLoadAttempts = 0;
            bannerTimeoutHandler.removeCallbacksAndMessages(null);
            int bestIndex = -1;
            for (int i = 0; i < bannerAdapters.size(); i++) {
                double price = bannerAdapters.get(i).getPrice();
                if (price > bestPrice) {
                    bestIndex = i;
                    bestPrice = price;
                }
            }
            if (bestIndex > -1) {
                bannerAdapters.get(bestIndex).showWinner();
            } else {
                DebugLog.reportEvent(EventInfo.BANNER, ReportContext.AD_ID_REQUEST_FAIL);
                DebugLog.log(LogMessages.BANNER_FAIL);
                DebugLog.log(LogMessages.BANNER_FAIL_DETAIL);
            }
        }
    }

    // ==>触发展示Banner事件<==
    @Override
    public void showBanner(String placement) {
        // Loads nothing. It only reveals the float view and notifies the listener at index 0 with
        // the placement.
        this.lastPlacement = placement;
        if (floatIconView != null) {
            floatIconView.setVisibility(View.VISIBLE);
        }
        notifyBannerListeners(0);
    }

    /**
     * 隐藏Banner
     *
     * @param placement
     */
    @Override
    public void hideBanner(String placement) {
        // Does nothing unless the hide switch is configured true. When it runs, clearing
        // bannerActive and setting bannerReady makes the next loadBanner start a fresh load
        // instead of reshowing.
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.BANNER_HIDE_SWITCH)) && DebugLog.getConfigBoolean(StringResources.decode(StringKeys.BANNER_HIDE_SWITCH))) {
            for (BannerSlot adapter : this.nativeAdapters) {
                adapter.hide();
            }
            for (BidBannerSlot adapter : this.bannerAdapters) {
                adapter.hide();
            }
            if (containerBottom != null && containerBottom.getChildCount() > 0) {
                containerBottom.removeAllViews();
            }
            if (nativeBannerHelper != null) {
                nativeBannerHelper.hide();
            }
            bannerActive = false;
            bannerReady = true;
        }

    }

    /**
     * 显示下一个插屏广告
     */
    public void showNextInterstitial() {
        // Closes the current round: the busy flag is reset and the force-pick timer is cancelled,
        // so this can safely be reached from a load callback or from the timer.
        bannerReadyFlag = true;
        useFallbackAd = false;
        bannerHandler.removeCallbacks(bannerRefreshTask);
        List<BaseInterstitial> adapters = priceCacheA.get(interstitialIndex);
        interstitialLoading = false;
        DebugLog.log(LogMessages.INTERSTITIAL_PICK);

        // With nothing loaded, the round is marked served and the cooldown is reset, so the next
        // call can retry immediately.
        if (adapters == null || adapters.size() == 0) {
            DebugLog.log(LogMessages.INTERSTITIAL_NONE_LOADED);
            //都没有可展示的，将时间置0，下次直接拉
            DebugLog.log(LogMessages.INTERSTITIAL_NO_FILL);
            priceCacheA.put(interstitialIndex, null);
            lastInterstitialShowTime = 0;
            onInterstitialFail();
            return;
        }
        String type = getAdCountType();
        if (type.equals(StringResources.decode(StringKeys.TYPE_MAX))) {
            interstitialShowing = true;
            // showByType reads the list for this index, so the entry must be nulled only after it
            // returns.
            showByType(StringResources.decode(StringKeys.TYPE_MAX));
            priceCacheA.put(interstitialIndex, null);
        } else {
            // 所有渠道都返回且最高价为 AdmobInterstitial 时累计次数，超过上限后启用备用插屏
            if (priceCacheA.get(interstitialIndex) != null && priceCacheA.get(interstitialIndex).size() == networkAdapters.size() && adapters.get(0) instanceof AdmobInterstitial) {
                bidFailCounter++;
                if (bidFailLimit > 0 && bidFailCounter > bidFailLimit && networkAdapters.size() > 1) {
                    useFallbackAd = true;
                    fallbackAd = networkAdapters.get(1);
                    bidFailCounter = 0;
                }
            }
            priceCacheA.put(interstitialIndex, null);
            interstitialShowing = false;
            DebugLog.log(LogMessages.INTERSTITIAL_SHOW_BEST);
            adapters.get(0).show();
        }
    }

    public void showByType(String type) {

        List<BaseInterstitial> list = priceCacheA.get(interstitialIndex);
        for (int i = 0; i < list.size(); i++) {
            if (type.equals(StringResources.decode(StringKeys.TYPE_MAX)) && list.get(i) instanceof MaxInterstitial) {
                list.get(i).show();
                return;
            } else if (type.equals(StringResources.decode(StringKeys.TYPE_ADMOB)) && list.get(i) instanceof AdmobInterstitial) {
                list.get(i).show();
                return;
            }
        }
        //都没有可展示的，将时间置0，下次直接拉
        lastInterstitialShowTime = 0;
        onInterstitialFail();
    }

    /***
     ***************************************************************************************************
     * 6.广告基类方法
     ***************************************************************************************************
     ***/
    /**
     * 初始化 AppLovin 及渠道 SDK，只执行一次
     */
    public void initAllSdks(Context context) {
        // initOnce is static, so this runs once per process. Channel SDKs are skipped for channel
        // names starting with any of the three listed prefixes, and afterSdkInit always runs.
        if (initOnce.compareAndSet(false, true)) {
            initSdk(context);

            String scheme = DebugLog.getAppInfo().channel;
            if (!scheme.toLowerCase().startsWith("oppo") && !scheme.toLowerCase().startsWith("vivo") &&
                    !scheme.toLowerCase().startsWith("cystore")) {
                DebugLog.initChannelSdks(context);
            }
            DebugLog.afterSdkInit();
        }
    }


    @Override
    public void showInterstitial() {
        final EventInfo eventInfo = EventInfo.INTERSTITIAL;
        DebugLog.reportEvent(eventInfo, ReportContext.AD_ID_REQUEST);
        DebugLog.log(LogMessages.SHOW_INTERSTITIAL);

        if (!isSdkReady()) {
            DebugLog.log("总插屏调用失败-谷歌隐私协议未初始化成功");
            return;
        }

        if (shouldShowReviewDialog(GoodViewCheckType.interstitialAdTotalShow)) {
            DebugLog.log("插屏调用展示了好评弹窗");
            return;
        }

        if (!applovinSdk.isInitialized()) {
            DebugLog.log(StringResources.decode(StringKeys.SDK_NOT_READY_INTERSTITIAL));
        }

        if (!bannerReadyFlag) {
            // 上一次插屏请求还在进行中
            onInterstitialFail();
            return;
        }

        interstitialIndex++;
        // 启动后若干秒内不展示
        long currentTime = System.currentTimeMillis();
        // Example: a 30-second delay blocks every call made within 30 s of app start. This gate
        // does not call onInterstitialFail.
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.INTER_START_DELAY))) {
            int adNoDays = DebugLog.getConfigInt(StringResources.decode(StringKeys.INTER_START_DELAY));
            long passedSec = (currentTime - appStartTime) / 1000;
            if (passedSec <= adNoDays) {
                DebugLog.reportEventError(eventInfo, ReportContext.AD_ID_REQUEST_FAIL, new EventParams(-1, StringResources.decode(StringKeys.INTER_START_DELAY_MSG) + adNoDays + StringResources.decode(StringKeys.SECONDS_SUFFIX)));
                DebugLog.log(StringResources.decode(StringKeys.INTER_START_DELAY_LOG) + adNoDays + StringResources.decode(StringKeys.SECONDS_SUFFIX));
                return;
            }
        }

        if (DebugLog.hasConfig(StringResources.decode(StringKeys.INTER_COOLDOWN))) {
            int globalCD = DebugLog.getConfigInt(StringResources.decode(StringKeys.INTER_COOLDOWN));
            // Example: cooldown 30 with the last show 20 s ago is blocked and counted as a
            // failure, and a time of 0 always passes.
            if ((currentTime - lastInterstitialShowTime) / 1000 <= globalCD) {
                DebugLog.reportEventError(eventInfo, ReportContext.AD_ID_REQUEST_FAIL, new EventParams(-1, StringResources.decode(StringKeys.INTER_COOLDOWN_MSG) + globalCD + StringResources.decode(StringKeys.SECONDS_SUFFIX)));
                DebugLog.log(StringResources.decode(StringKeys.INTER_COOLDOWN_MSG) + globalCD + StringResources.decode(StringKeys.SECONDS_SUFFIX));
                onInterstitialFail();
                return;
            }
        }

        if (DebugLog.hasConfig(StringResources.decode(StringKeys.INTER_SKIP_COUNT))) {
            int globalIntervalCount = DebugLog.getConfigInt(StringResources.decode(StringKeys.INTER_SKIP_COUNT));
            // Example: a skip count of 2 rejects the calls that get indexes 1 and 2, and the third
            // call proceeds.
            if (interstitialIndex <= globalIntervalCount) {
                DebugLog.reportEventError(eventInfo, ReportContext.AD_ID_REQUEST_FAIL, new EventParams(-1, StringResources.decode(StringKeys.INTER_SKIP_MSG) + globalIntervalCount + StringResources.decode(StringKeys.INTER_SKIP_CURRENT) + interstitialIndex));
                DebugLog.log(StringResources.decode(StringKeys.INTER_SKIP_MSG) + globalIntervalCount + StringResources.decode(StringKeys.INTER_SKIP_CURRENT) + interstitialIndex);
                return;
            }
        }

        // The cooldown starts now, before anything is shown. The no-fill paths set it back to 0.
        lastInterstitialShowTime = currentTime;
        try {
            int interstitialFirst = 1;
            if (DebugLog.hasConfig("interstitial_two_first")) {
                interstitialFirst = DebugLog.getConfigInt("interstitial_two_first");
            }

            if (interstitialFirst > 0) {
                interstitialPending = false;
                int readyCount = 0;
                for (int i = 0; i < networkAdapters.size(); i++) {
                    if (networkAdapters.get(i).isReady()) {
                        readyCount++;
                    }
                }
                // The priority path needs exactly two ready adapters.
                boolean adReadyFlag = readyCount == 2;

                boolean isDeferRateControl = false;
                // With interval N above 0, only every (N+1)th qualifying call takes the priority
                // path; N = 2 picks calls 3, 6, 9 and so on. Without a positive interval, every
                // call may take it.
                if (DebugLog.hasConfig("interstitial_two_interval") && DebugLog.getConfigInt("interstitial_two_interval") > 0) {
                    int moduleNum = interstitialCounter + 1;
                    if (moduleNum % (DebugLog.getConfigInt("interstitial_two_interval") + 1) == 0) {
                        isDeferRateControl = true;
                    }
                    interstitialCounter++;
                } else {
                    isDeferRateControl = true;
                }

                if (adReadyFlag && isDeferRateControl) {
                    //优先展示广告类型
                    for (int i = 0; i < networkAdapters.size(); i++) {
                        BaseInterstitial adapter = networkAdapters.get(i);
                        if (adapter.isReady()) {
                            // Setting 1 prefers the first ready AdmobInterstitial in config order,
                            // and setting 2 the first ready MaxInterstitial. Any other positive
                            // value never sets the pending flag and falls through to a bidding
                            // round.
                            if (adapter instanceof AdmobInterstitial && interstitialFirst == 1) {
                                pendingAdType = 1;
                                interstitialPending = true;
                            } else if (adapter instanceof MaxInterstitial && interstitialFirst == 2) {
                                pendingAdType = 2;
                                interstitialPending = true;
                            }
                            if (interstitialPending) {
                                adapter.show();
                                return;
                            }

                        }
                    }
                }
            }

            startInterstitialLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startInterstitialLoad() {
        // Marks a round as in progress. The list for this index may already hold preloaded ads
        // filed under it by onInterstitialLoaded.
        this.bannerReadyFlag = false;

        if (!priceCacheA.containsKey(interstitialIndex)) {
            priceCacheA.put(interstitialIndex, new ArrayList<BaseInterstitial>());
        }

        for (int n = 0; n < this.networkAdapters.size(); n++) {
            if (!this.adBusy) {
                this.networkAdapters.get(n).load();
            } else {
                break;
            }
        }

        // Seconds before bannerRefreshTask forces a pick from whatever has loaded, default 3. For
        // example 2.5 becomes 2500 ms.
        Double forceReadyTime = 3d;
        if (DebugLog.hasConfig(StringResources.decode(StringKeys.INTER_TIMEOUT))) {
            forceReadyTime = DebugLog.getConfigDouble(StringResources.decode(StringKeys.INTER_TIMEOUT));
        }

        forceReadyTime = forceReadyTime * 1000;
        bannerHandler.postDelayed(bannerRefreshTask, Math.round(forceReadyTime));
    }

    @Override
    public void showVideo() {
        // adCallback comes from init and must be set before this is called, because both failure
        // paths use it.
        if (!isSdkReady()) {
            DebugLog.log("总激励视频调用错误-谷歌隐私协议未初始化成功");
            adCallback.onFail("Video", StringResources.decode(StringKeys.VIDEO_FAIL_MSG));
            return;
        }

        if (!applovinSdk.isInitialized()) {
            DebugLog.log(StringResources.decode(StringKeys.SDK_NOT_READY_VIDEO));
        }
        autoLoadEnabled = true;
        PreferenceStore.putLong(StringResources.decode(StringKeys.LAST_ACTIVE_TIME), System.currentTimeMillis());
        DebugLog.reportEvent(EventInfo.REWARD_VIDEO, ReportContext.AD_ID_REQUEST);
        DebugLog.log(LogMessages.VIDEO_REQUEST);
        if (nativeAdHelper != null) {
            nativeAdHelper.show();
        } else {
            DebugLog.log(LogMessages.VIDEO_UNAVAILABLE);
            DebugLog.log(StringResources.decode(StringKeys.VIDEO_NOT_READY_LOG));
            adCallback.onFail("Video", StringResources.decode(StringKeys.VIDEO_FAIL_MSG));
        }
    }

    @Override
    public void showFullScreenVideo() {

    }

    @Override
    public void gameExit() {
        // Returns early when the exit type key is missing. Type 0 does nothing, type 1 sets the
        // reward flag and shows the exit dialog, and type 2 requests an interstitial first and
        // then shows the dialog. Exceptions are swallowed.
        try {
            if (DebugLog.isConfigMissing(StringResources.decode(StringKeys.EXIT_TYPE)) || gameExitChecked) {
                return;
            }

            PreferenceStore.putLong(StringResources.decode(StringKeys.LAST_ACTIVE_TIME), System.currentTimeMillis());
            int exitType = DebugLog.getConfigInt(StringResources.decode(StringKeys.EXIT_TYPE));
            switch (exitType) {
                case 0:
                    return;
                case 1:
                    rewardAfterExit = true;
                    showExitDialog();
                    showFullScreenVideo();
                    break;
                case 2:
                    showInterstitial();
                    showExitDialog();
                    break;
            }
        } catch (Exception ex) {
            //暂不处理.
        }

    }


    public void login() {
    }

    public void loginOut() {
    }

    public void share() {
    }


    public void r() {

    }


    @Override
    public void showFloatIcon(int x, int y) {
    }


    @Override
    public void hideFloatIcon() {
        // INVISIBLE hides the view but keeps its layout space.
        if (floatIconView != null) {
            floatIconView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPrivacyAgreement() {
    }


    @Override
    public void gotoYSIntent() {
    }

    @Override
    public void gotoMiniGameIntent() {
    }


    @Override
    public void showNativeMoreGame() {
    }

    @Override
    public void initNativeBanner() {
        // Builds the adapters once, and only after the SDK is ready, so calls before then leave
        // them unbuilt until initAds calls again. The banner info map is filled first, then the
        // bidding switch picks the slot type, then the interstitial adapters are built.
        if (isSdkReady()) {
            if (!nativeBannerInited) {
                nativeBannerInited = true;
                initNativeBannerInfo();
                if (DebugLog.hasConfig(StringResources.decode(StringKeys.BANNER_BIDDING)) && DebugLog.getConfigBoolean(StringResources.decode(StringKeys.BANNER_BIDDING))) {
                    initRewardAdapters();
                } else {
                    initInterstitialAdapters();
                }
                initBiddingAdapters();
            }
        }
    }

    @Override
    public void initNativeInterstitial() {
    }

    public void j0() {
    }

    /***
     ***************************************************************************************************
     * 7.Activity生命周期回调
     ***************************************************************************************************
     ***/
    @Override
    public void doOnConfigurationChanged(Configuration config) {
    }

    @Override
    public void doOnLowMemory() {
    }

    @Override
    public void doOnTerminate() {
    }

    @Override
    public void doOnTrimMemory() {
    }

    @Override
    public void doRestart() {
    }

    @Override
    public void doStart() {
    }

    @Override
    public void doResume() {
        // The background flag in DebugLog is cleared here and set again in doStop.
        DebugLog.inBackground = false;
        if (gameExitShown) {
            gameExitShown = false;
        }
    }

    @Override
    public void doPause() {
    }

    @Override
    public void doStop() {
        DebugLog.inBackground = true;
    }

    @Override
    public void doDestroy() {
        // Relies on activity having been set by init, which also registered the receiver.
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }


    public void initInterstitialAdapters() {

        try {
            JSONArray bannerConfigs = DebugLog.getConfigArray(StringResources.decode(StringKeys.BANNER_CONFIG));
            if (bannerConfigs != null && nativeAdapters.size() == 0) {
                DebugLog.log(StringResources.decode(StringKeys.BANNER_COUNT_LOG) + bannerConfigs.length());
                String adapterNames = "";
                for (int i = 0; i < bannerConfigs.length(); i++) {
                    BannerSlot adapter = new BannerSlot(this);
                    JSONObject adConfig = bannerConfigs.getJSONObject(i);
                    String adType = adConfig.getString(StringResources.decode(StringKeys.KEY_TYPE));
                    adapter.type = adType;

                    if (adType.equals(StringResources.decode(StringKeys.TYPE_MAX))) {
                        adapterNames += StringResources.decode(StringKeys.NAME_MAX);
                        MaxBanner adnapter_max = new MaxBanner();
                        adnapter_max.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, containerBottom);
                        adapter.maxBanner = adnapter_max;
                    } else if (adType.equals(StringResources.decode(StringKeys.TYPE_ADMOB))) {
                        adapterNames += StringResources.decode(StringKeys.NAME_ADMOB);
                        AdmobBanner admobBanner = new AdmobBanner();
                        admobBanner.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, containerBottom);
                        adapter.admobBanner = admobBanner;
                    } else if (adType.equals(StringResources.decode(StringKeys.TYPE_OTHER))) {
                        adapterNames += StringResources.decode(StringKeys.NAME_OTHER);
                        OtherBanner otherBanner = new OtherBanner();
                        otherBanner.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, containerBottom);
                        adapter.otherBanner = otherBanner;
                    }
                    nativeAdapters.add(adapter);
                }
                adapterNames = adapterNames.substring(0, adapterNames.lastIndexOf(","));
                DebugLog.log(StringResources.decode(StringKeys.ADAPTERS_LOG) + adapterNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRewardAdapters() {
        // Builds one BidBannerSlot per banner config entry, carrying the entry's price factor
        // (default 1). Only MAX and AdMob entries get a network banner, and other types are added
        // as empty slots.
        try {

            JSONArray bannerConfigs = DebugLog.getConfigArray(StringResources.decode(StringKeys.BANNER_CONFIG));
            if (bannerConfigs != null && nativeAdapters.size() == 0) {
                DebugLog.log(StringResources.decode(StringKeys.BANNER_BID_COUNT_LOG) + bannerConfigs.length());
                String adapterNames = "";
                for (int i = 0; i < bannerConfigs.length(); i++) {
                    BidBannerSlot adapter = new BidBannerSlot(this);
                    JSONObject adConfig = bannerConfigs.getJSONObject(i);
                    String adType = adConfig.getString(StringResources.decode(StringKeys.KEY_TYPE));
                    adapter.type = adType;
                    double duration = 1;
                    if (adConfig.has(StringResources.decode(StringKeys.KEY_FACTOR))) {
                        duration = adConfig.getDouble(StringResources.decode(StringKeys.KEY_FACTOR));
                    }

                    if (adType.equals(StringResources.decode(StringKeys.TYPE_MAX))) {
                        adapterNames += StringResources.decode(StringKeys.NAME_MAX);
                        MaxBidBanner adapter_max = new MaxBidBanner();
                        adapter_max.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, containerBottom);
                        adapter.maxBanner = adapter_max;
                        adapter.priceFactor = duration;
                    } else if (adType.equals(StringResources.decode(StringKeys.TYPE_ADMOB))) {
                        adapterNames += StringResources.decode(StringKeys.NAME_ADMOB);
                        AdmobBidBanner adapter_admob = new AdmobBidBanner();
                        adapter_admob.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, containerBottom);
                        adapter.admobBanner = adapter_admob;
                        adapter.priceFactor = duration;
                    }
                    bannerAdapters.add(adapter);
                }
                adapterNames = adapterNames.substring(0, adapterNames.lastIndexOf(","));
                DebugLog.log(StringResources.decode(StringKeys.ADAPTERS_LOG) + adapterNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initBiddingAdapters() {
        // The config order becomes the networkAdapters order. Each adapter gets its price factor
        // (default 1) and preload flag (default true), and entries of an unknown type are not
        // added. The fail limit and native banner time are read only when the array exists.
        try {
            JSONArray bidding = DebugLog.getConfigArray(StringResources.decode(StringKeys.INTERSTITIAL_CONFIG));
            if (bidding != null) {
                for (int i = 0; i < bidding.length(); i++) {
                    JSONObject adConfig = bidding.getJSONObject(i);
                    String adType = adConfig.getString(StringResources.decode(StringKeys.KEY_TYPE));
                    boolean needFloor = true;
                    if (adConfig.has(StringResources.decode(StringKeys.KEY_PRELOAD))) {
                        needFloor = adConfig.getBoolean(StringResources.decode(StringKeys.KEY_PRELOAD));
                    }
                    double duration = 1;
                    if (adConfig.has(StringResources.decode(StringKeys.KEY_FACTOR))) {
                        duration = adConfig.getDouble(StringResources.decode(StringKeys.KEY_FACTOR));
                    }

                    if (adType.equals(StringResources.decode(StringKeys.TYPE_MAX))) {
                        MaxInterstitial adapter_max = new MaxInterstitial();
                        adapter_max.priceFactor = duration;
                        adapter_max.preloadEnabled = needFloor;
                        adapter_max.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, bannerContainer);
                        networkAdapters.add(adapter_max);
                    } else if (adType.equals(StringResources.decode(StringKeys.TYPE_ADMOB))) {
                        AdmobInterstitial adapter_admob = new AdmobInterstitial();
                        adapter_admob.priceFactor = duration;
                        adapter_admob.preloadEnabled = needFloor;
                        adapter_admob.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, bannerContainer);
                        networkAdapters.add(adapter_admob);
                    } else if (adType.equals(StringResources.decode(StringKeys.TYPE_OTHER))) {
                        OtherInterstitial fb = new OtherInterstitial();
                        fb.priceFactor = duration;
                        fb.preloadEnabled = needFloor;
                        fb.init(this, (Activity) appContext, adConfig.getString(StringResources.decode(StringKeys.KEY_ID)), i, bannerContainer);
                        networkAdapters.add(fb);
                    }
                }
                if (DebugLog.hasConfig("ni_bid_fail_count")) {
                    bidFailLimit = DebugLog.getConfigInt("ni_bid_fail_count");
                }
                if (DebugLog.hasConfig("ni_banner_show_time")) {
                    nativeBannerShowSeconds = DebugLog.getConfigDouble("ni_banner_show_time");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initNativeBannerInfo() {
        // A single try covers the whole method, so a malformed banner info entry also stops the
        // native banner setup. The native banner preloads unless is_preload is false.
        try {
            if (DebugLog.hasConfig(StringResources.decode(StringKeys.BANNER_INFO))) {
                JSONArray bannerInfo = DebugLog.getConfigArray(StringResources.decode(StringKeys.BANNER_INFO));
                if (bannerInfo != null) {
                    for (int i = 0; i < bannerInfo.length(); i++) {
                        JSONObject adConfig = (JSONObject) bannerInfo.get(i);
                        bannerInfoMap.put(adConfig.getString(StringResources.decode(StringKeys.KEY_BANNER_ID)), adConfig);
                    }
                }
            }
            if (DebugLog.hasConfig("native_banner_info")) {
                nativeBannerInfo = DebugLog.getConfigObject("native_banner_info");
                nativeBannerHelper = new NativeBanner();

                boolean needPreload = true;
                if (nativeBannerInfo.has("is_preload")) {
                    needPreload = nativeBannerInfo.getBoolean("is_preload");
                }

                nativeBannerHelper.init(this, (Activity) appContext, nativeBannerInfo.getString(StringResources.decode(StringKeys.KEY_ID)), containerMiddle, needPreload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAdView() {
        // The helper is always created, so showVideo reaches it, but it is only initialised when a
        // reward unit id is configured.
        if (nativeAdHelper == null) {
            nativeAdHelper = new RewardVideo(this);
            if (DebugLog.hasConfig(StringResources.decode(StringKeys.REWARD_ID))) {
                nativeAdHelper.init((Activity) appContext, this, DebugLog.getConfigString(StringResources.decode(StringKeys.REWARD_ID)));
            }
        }
    }


    public void saveDailyCount(int adShowCount, String day) {
        // The stored key is the prefix followed by the period key from getAdCountType: "0" for
        // first-launch, the launch number, or the day string.
        PreferenceStore.putInt(StringResources.decode(StringKeys.DAILY_COUNT_PREFIX) + day, adShowCount);
    }

    public int getDailyCount(String key) {
        return PreferenceStore.getInt(StringResources.decode(StringKeys.DAILY_COUNT_PREFIX) + key);
    }

    public boolean isSdkReady() {
        // Every public load and show entry point checks this before touching the SDK.
        return sdkReadyFlag;
    }

    @Override
    public void doNewIntent(Intent intent) {

    }

    public void hideNativeBanner() {
        if (nativeBannerHelper != null) {
            nativeBannerHelper.hide();
        }
    }

    public void hideNativeView() {
        if (nativeBannerView != null) {
            nativeBannerView.setVisibility(View.INVISIBLE);
        }
    }

    public void onBidResult(String adType) {
        // Every result counts toward the review threshold. A MAX result also increments the MAX
        // quota counter for the current period, using the same key rules as getAdCountType, so
        // that method can close the quota.
        totalShowCount++;
        if (!interstitialShowing && !interstitialLoading) {
            interstitialFailCount++;
        }
        if (adType.equals(StringResources.decode(StringKeys.TYPE_MAX))) {
            if (DebugLog.hasConfig(StringResources.decode(StringKeys.COUNT_TYPE))) {
                int adCountType = DebugLog.getConfigInt(StringResources.decode(StringKeys.COUNT_TYPE));
                String countkey = "";
                switch (adCountType) {
                    case 0: // 仅首次启动
                        if (dailyShowCount == 0) {
                            countkey = "0";
                        }
                        break;
                    case 1: // 按启动次数
                        countkey = String.valueOf(dailyShowCount);
                        break;
                    case 2: // 按天
                        countkey = dateFormat.format(new Date());
                        break;
                }
                if (!countkey.isEmpty()) {
                    saveDailyCount(getDailyCount(countkey) + 1, countkey);
                }
            }

            if (interstitialLoading) {
                interstitialFailCount = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < networkAdapters.size(); i++) {
                            if (networkAdapters.get(i) instanceof AdmobInterstitial) {
                                networkAdapters.get(i).show();
                                break;
                            }
                        }
                    }
                }, 1500);
            }
        }

    }

    public void onAdShown() {
    }

    public boolean shouldShowReviewDialog(GoodViewCheckType trigger) {
        // Example with the defaults (trigger type 2, interval 1 day): the dialog shows for a
        // matching trigger once totalShowCount reaches the start count (or the start count is 0)
        // and at least one whole day has passed since the stored time. The long division truncates
        // 1.9 days to 1.
        boolean shown = false;
        if (DebugLog.hasConfig("good_review_start_count")) {
            int startCount = DebugLog.getConfigInt("good_review_start_count");
            int triggerType = DebugLog.hasConfig("good_review_trigger_type") ? DebugLog.getConfigInt("good_review_trigger_type") : 2;
            long lastShowTime = PreferenceStore.getLong("lastShowGoodReview");
            double days = (System.currentTimeMillis() - lastShowTime) / 86400000L;
            if (triggerType == trigger.key && (totalShowCount >= startCount || startCount == 0)) {
                int intervalDays = DebugLog.hasConfig("good_review_interval_days") ? DebugLog.getConfigInt("good_review_interval_days") : 1;
                if (days >= intervalDays) {
                    DebugLog.showGoodReview(trigger);
                    shown = true;
                }
            }
        }
        return shown;
    }


    public void runCachedCallback() {
        // Reloads the armed fallback ad once and disarms it, so the next complete admob-won rounds
        // must reach the limit again.
        try {
            if (useFallbackAd && fallbackAd != null) {
                fallbackAd.reload();
                fallbackAd = null;
                useFallbackAd = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String formatNumber(double value, int maxDecimalPlaces) {
        // Uses the default locale with grouping off. For example (1234.5678, 2) gives 1234.57 with
        // a point-decimal locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(maxDecimalPlaces);
        return nf.format(value);
    }


    public void markAdLoaded(MaxAd maxAd) {
        // compareAndSet keeps this idempotent. Only the first loaded ad changes the polling
        // outcome.
        interstitialLoaded.compareAndSet(false, true);
    }

    public String getUserIdentifier() {
        // Keeps the longest id seen. Example: the first call stores a 16-character id without
        // touching the SDK, because the old value was empty. A later, longer id is also pushed
        // into the SDK settings.
        String newIdentifier = DebugLog.getDeviceId(appContext);
        int len = newIdentifier.length();
        int oldLen = userIdentifier.length();
        if (len > oldLen) {
            if (!userIdentifier.isEmpty()) applovinSdk.getSettings().setUserIdentifier(newIdentifier);
            userIdentifier = newIdentifier;
        }
        return userIdentifier;
    }

    public void hideFloatContainer() {
        // Hides only when something has been added, and it is never made visible again in this
        // class.
        if (containerBottom != null && containerBottom.getChildCount() > 0) {
            containerBottom.setVisibility(View.INVISIBLE);
        }
    }

    public void notifyBannerListeners(int action) {

        if (bannerListeners != null && bannerListeners.size() > action) {
            bannerListeners.get(action).onShow(lastPlacement);
        }
    }


    public void showExitDialog() {
        // appContext must be an Activity here. The dialog is built on the UI thread, so callers on
        // other threads are fine.
        Activity context = (Activity) appContext;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setMessage(StringResources.decode(StringKeys.EXIT_MESSAGE));// 正文
                    builder.setTitle(StringResources.decode(StringKeys.EXIT_TITLE)); // 标题
                    // 确认后关闭当前页面
                    builder.setPositiveButton(StringResources.decode(StringKeys.EXIT_CONFIRM), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Activity context = (Activity) appContext;
                            context.finish();
                        }
                    });
                    builder.setNegativeButton(StringResources.decode(StringKeys.EXIT_CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
