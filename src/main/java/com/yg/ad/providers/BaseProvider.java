/*
 * Base class for each ad network adapter. It tracks loading, delayed-loading, ready and showing
 * flags for each ad type, decides when a preload may start, and schedules preloads. It also turns
 * the adapter's load, display, impression, click and close callbacks into flag changes, listener
 * calls and named events sent through AdManager. A load runs preload → canPreload → the subclass's
 * preloadX, and the subclass must later call notifyLoadComplete to release the loading flag.
 * Showing flags set by notifyDisplayed are cleared by notifyHidden or notifyImpression, which then
 * preload that type again. Load failure counts drive the backoff in preloadAllTypesWithDelay, and
 * bid-loss counts decide when bid-loss events are sent.
 */
package com.yg.ad.providers;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.yg.ad.core.AdManager;
import com.yg.ad.core.AdStatus;
import com.yg.ad.core.AdapterUtils;
import com.yg.ad.core.BaseAdObject;
import com.yg.ad.core.BidStatus;
import com.yg.ad.core.ProviderAdType;
import com.yg.ad.core.ProviderConfig;
import com.yg.common.HandlerHelper;
import com.yg.common.StringHelper;
import com.yg.configs.YouZhiAdType;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseProvider {
    private static final int MAX_FAIL_COUNT = 5;
    /**
     * Upper bound of 300000 ms (five minutes) on the delay that calculateAdDelay returns, however
     * many failures have piled up.
     */
    private static final long MAX_DELAY_TIME = 300000L;
    protected final String name;
    protected final Context context;
    protected final Activity activity;
    protected final ProviderConfig config;
    protected final AdManager adManager;
    public final AtomicBoolean sdkIsInited;
    protected final AtomicBoolean loadingBanner, loadingNativeBanner, loadingNativeInterstitial, loadingInterstitial, loadingRewarded;
    private final Map<ProviderAdType, Long> AD_TYPE_BASE_DELAY;
    public BaseProvider(Context context, ProviderConfig config) {
        // The application context is kept for long-lived use. The cast on the next line requires
        // the passed context to be an Activity; any other Context throws ClassCastException here.
        this.context = context.getApplicationContext();
        this.activity = (Activity) context;
        this.config = config;
        this.name = config.name;
        this.adManager = AdManager.getInstance();
        // One daemon thread runs the delayed preloads from preloadWithDelay, so they run one at a
        // time and never keep the process alive; the thread name carries the provider name.
        this.executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "Provider-" + name + "-Scheduler");
            thread.setDaemon(true);
            return thread;
        });
    }
    {
        // Instance initializers run before the constructor body, so these flags exist before any
        // subclass code runs: the SDK counts as initialized from the start, and no type is
        // loading.
        sdkIsInited = new AtomicBoolean(true);
        loadingBanner = new AtomicBoolean(false);
        loadingNativeBanner = new AtomicBoolean(false);
        loadingNativeInterstitial = new AtomicBoolean(false);
        loadingInterstitial = new AtomicBoolean(false);
        loadingRewarded = new AtomicBoolean(false);
    }
    {
        delayingBanner = new AtomicBoolean(false);
        delayingNativeBanner = new AtomicBoolean(false);
        delayingNativeInterstitial = new AtomicBoolean(false);
        delayingInterstitial = new AtomicBoolean(false);
        delayingRewarded = new AtomicBoolean(false);
    }
    {
        nativeInterAdIsReady = new AtomicBoolean(false);
        nativeBannerAdIsReady = new AtomicBoolean(false);
        bannerAdIsReady = new AtomicBoolean(false);
    }
    {
        // All showing flags start false, so canPreload lets the first load of every type through.
        showingRewardedAd = false;
        showingInterstitialAd = false;
        showingNativeInterstitialAd = false;
        showingNativeBannerAd = false;
        showingBannerAd = false;
    }
    //延迟加载开关
    protected final boolean isDelayRetry = false;
    //控制是否需要延迟加载
    protected final AtomicBoolean delayingBanner, delayingNativeBanner, delayingNativeInterstitial,
            delayingInterstitial, delayingRewarded;
    //广告ready标记
    protected final AtomicBoolean
            nativeInterAdIsReady,
            nativeBannerAdIsReady,
            bannerAdIsReady;
    //广告展示标记
    protected boolean
            showingRewardedAd,
            showingInterstitialAd,
            showingNativeInterstitialAd,
            showingNativeBannerAd,
            showingBannerAd;
    //广告请求失败次数
    protected final Map<ProviderAdType, Integer> loadFailCounts = new ConcurrentHashMap<ProviderAdType, Integer>() {{
        // Every type starts at zero failures, so its first delayed preload has zero delay and runs
        // at once. calculateAdDelay unboxes these values, which needs every type to have an entry.
        put(ProviderAdType.BANNER, 0);
        put(ProviderAdType.NATIVE_BANNER, 0);
        put(ProviderAdType.NATIVE_INTERSTITIAL, 0);
        put(ProviderAdType.INTERSTITIAL, 0);
        put(ProviderAdType.REWARDED, 0);
    }};

    {
        // Base step per type in milliseconds, multiplied by the failure count in calculateAdDelay:
        // banners back off in 5 s steps, interstitials in 10 s steps and rewarded in 15 s steps.
        AD_TYPE_BASE_DELAY = new HashMap<ProviderAdType, Long>() {{
            put(ProviderAdType.BANNER, 5000L);
            put(ProviderAdType.NATIVE_BANNER,5000L);
            put(ProviderAdType.NATIVE_INTERSTITIAL, 10000L);
            put(ProviderAdType.INTERSTITIAL, 10000L);
            put(ProviderAdType.REWARDED, 15000L);
        }};
    }
    /**
     * doDestroy sets this to null; preloadWithDelay schedules on it, so delayed preloading belongs
     * only to the time before doDestroy.
     */
    private ScheduledExecutorService executor;
    /**
     * 广告展示状态监听
     */
    protected BaseAdObject.ShowListener
            bannerShowListener,
            interShowListener,
            rewardShowListener,
            nativeInterShowListener,
            nativeBannerShowListener;
    /**
     * When true, the next preloadAllTypes or preloadAllTypesWithDelay call loads only the two
     * banner types and resets the flag to false. It starts false, so that reduced pass happens
     * only after something sets it to true.
     */
    public AtomicBoolean isFirstLoad = new AtomicBoolean(false);
    /**
     * 预加载banner广告
     */
    abstract protected void preloadBanner();
    /**
     * 预加载 插屏广告
     */
    abstract protected void preloadInterstitial();

    /**
     * 预加载原生banner
     */
    abstract protected void preloadNativeBanner();

    /**
     * 初始化sdk
     */
    public void init() {

    }

    /**
     * 预加载原生插屏
     */
    abstract protected void preloadNativeInterstitial();

    /**
     * 预加载激励广告
     */
    abstract protected void preloadRewarded();

    /**
     * Posts a preload of the type after the backoff from computeRetryDelayMs, and skips it if
     * AdManager already reports a ready ad of that type by then. Exceptions from the check or the
     * preload are printed and swallowed, so the posted task never throws.
     */
    protected void delayRetry(int count, ProviderAdType type) {
        long ms = computeRetryDelayMs(count);
        HandlerHelper.postDelayed(() -> {
            try {
                if (adManager.isAdTypeReady(getName(), type)) {
                    return;
                }
                preload(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, ms);
    }
    private long computeRetryDelayMs(int count) {
        // count is the attempt number. Count 1 gives 10 s, 2 gives 20 s, 3 gives 40 s and 6 gives
        // 320 s; count 7 would give 640 s and is capped at 600 s. Counts of zero or less are
        // clamped to step 0, which gives 10 s.
        int step = count - 1;
        long screenLoadDelayMs = 10_000L;
        try {
            // 指数退避: 10秒起步, 最多10分钟
            screenLoadDelayMs = Math.min((1L << Math.max(0, step)) * 10_000L, 600_000L);
        } catch (Exception e) {
            screenLoadDelayMs = 10_000L;
        }
        return screenLoadDelayMs;
    }
    /**
     * 关闭调度线程池
     */
    public void doDestroy() {
        // shutdownNow drops delayed preloads that have not run yet. A second call does nothing
        // because the field is then null.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor=null;
        }
    }

    protected void notifyAdRevenue() {

    }
    //竞价结果回调
    public void callBackBidResult(YouZhiAdType youZhiAdType,BidStatus stats, double mPayprice) {

    }
    //上报广告状态事件
    public void eventAdWithStatus(ProviderAdType providerAdType, AdStatus statue) {
        // Bid losses are counted per provider-and-type key and reported only from the third on,
        // with the running count added to the event name. Any other status is sent at once, and an
        // impression or bid win resets that key to zero. For example, the third loss sends
        // name-desc-lossdesc-3 and a fourth sends ...-4; after a win, the next loss counts as 1
        // and sends nothing.
        String key = getName() + "-" + providerAdType.getDesc();
        if (statue != AdStatus.BidLoss) {
            String event = getName() + "-" + providerAdType.getDesc() + "-" + statue.desc;
            adManager.eventWithName(event);
            //展示或竞价成功时清零竞败计数
            if (statue == AdStatus.Impression || statue ==AdStatus.BidWin) {
                BidLossCounts.put(key, 0);
            }
        } else {
            //bidLoss累加
            int currentCount = BidLossCounts.get(key) != null ? BidLossCounts.get(key) : 0;
            int totalCount = currentCount + 1;
            BidLossCounts.put(key, totalCount);
            String event = getName() + "-" + providerAdType.getDesc() + "-" + statue.desc + "-" + totalCount;
            if (totalCount >= 3) {
                adManager.eventWithName(event);
            }
        }
    }
    //竞败失败数
    protected Map<String, Integer> BidLossCounts = new ConcurrentHashMap<>();

    protected void printLogs(ProviderAdType providerAdType, String event) {
    }

    protected void printLogs(YouZhiAdType type, String event) {
    }

    /**
     * 广告渠道名称
     */
    public String getName() {
        return name;
    }

    /**
     * compareAndSet claims the loading flag before the subclass call, so two callers that both
     * pass canPreload still start only one load of a type. The flag stays set until
     * notifyLoadComplete clears it, and startLoad is sent only when a load really started.
     */
    public void preload(ProviderAdType adType) {
        if (!canPreload(adType)) {
            return;
        }
        switch (adType) {
            case BANNER:
                if (!loadingBanner.compareAndSet(false, true)) return;
                preloadBanner();
                break;
            case REWARDED:
                if (!loadingRewarded.compareAndSet(false, true)) return;
                preloadRewarded();
                break;
            case NATIVE_BANNER:
                if (!loadingNativeBanner.compareAndSet(false, true)) return;
                preloadNativeBanner();
                break;
            case NATIVE_INTERSTITIAL:
                if (!loadingNativeInterstitial.compareAndSet(false, true)) return;
                preloadNativeInterstitial();
                break;
            case INTERSTITIAL:
                if (!loadingInterstitial.compareAndSet(false, true)) return;
                preloadInterstitial();
                break;
            default:
                return;
        }
        eventAdWithStatus(adType, AdStatus.startLoad);
    }
    /**
     * A type may load only if the config enables it, AdManager has no ready ad for it under this
     * provider's name, and it is neither showing nor loading; any type outside the five handled
     * here is refused.
     */
    private boolean canPreload(ProviderAdType adType) {
        if (!config.has(adType)) {
            return false;
        }
        if (adManager.isAdTypeReady(name, adType)) {
            return false;
        }
        switch (adType) {
            case BANNER:
                if (showingBannerAd || loadingBanner.get()) {
                    return false;
                }
                break;
            case REWARDED:
                if (showingRewardedAd || loadingRewarded.get()) {
                    return false;
                }
                break;
            case NATIVE_BANNER:
                if (showingNativeBannerAd || loadingNativeBanner.get()) {
                    return false;
                }
                break;
            case NATIVE_INTERSTITIAL:
                if (showingNativeInterstitialAd || loadingNativeInterstitial.get()) {
                    return false;
                }
                break;
            case INTERSTITIAL:
                if (showingInterstitialAd || loadingInterstitial.get()) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Each preload applies its own checks, so repeated calls start only the types that are free.
     */
    public void preloadAllTypes() {
        // 首次加载
        if (isFirstLoad.compareAndSet(true, false)) {
            preload(ProviderAdType.BANNER);
            preload(ProviderAdType.NATIVE_BANNER);
            return;
        }
        preload(ProviderAdType.BANNER);
        preload(ProviderAdType.NATIVE_BANNER);
        preload(ProviderAdType.NATIVE_INTERSTITIAL);
        preload(ProviderAdType.INTERSTITIAL);
        preload(ProviderAdType.REWARDED);
    }

    public void preloadAllTypesWithDelay() {
        // 首次加载
        if (isFirstLoad.compareAndSet(true, false)) {
            preloadWithDelay(ProviderAdType.BANNER);
            preloadWithDelay(ProviderAdType.NATIVE_BANNER);
            return;
        }
        preloadWithDelay(ProviderAdType.BANNER);
        preloadWithDelay(ProviderAdType.NATIVE_BANNER);
        preloadWithDelay(ProviderAdType.NATIVE_INTERSTITIAL);
        preloadWithDelay(ProviderAdType.INTERSTITIAL);
        preloadWithDelay(ProviderAdType.REWARDED);
    }
    /**
     * The delaying flag is set before scheduling, so a later preloadAllTypesWithDelay skips this
     * type until notifyLoadComplete clears the flag. With zero failures the delay is 0 and the
     * preload runs on the calling thread. For example, an interstitial after 3 failures waits 30
     * s, and a banner after 100 failures waits the 300 s cap instead of 500 s.
     */
    private void preloadWithDelay(ProviderAdType adType) {
        if (!isNeedPreload(adType)) {
            return;
        }
        long delay = calculateAdDelay(adType);
        updateDelayStatus(adType, true);
        if (delay <= 0L) {
            preload(adType);
            return;
        }
        executor.schedule(() -> preload(adType), delay, TimeUnit.MILLISECONDS);
    }
    private boolean isNeedPreload(ProviderAdType adType) {
        // Adds the delaying check to canPreload, so a type already waiting on the scheduler is not
        // scheduled twice.
        return canPreload(adType) && !isDelaying(adType);
    }
    private String getUnloadReason(ProviderAdType adType) {
        if (!config.has(adType)) {
            return "配置未开启";
        }
        if (adManager.isAdTypeReady(name, adType)) {
            return "广告已就绪 | 广告被锁定";
        }
        if (isDelaying(adType)) {
            return "延迟加载中";
        }
        switch (adType) {
            case BANNER:
                return showingBannerAd ? "Banner展示中" : "Banner加载中";
            case REWARDED:
                return showingRewardedAd ? "激励视频展示中" : "激励视频加载中";
            case NATIVE_BANNER:
                return showingNativeBannerAd  ? "原生Banner展示中" : "原生Banner加载中";
            case NATIVE_INTERSTITIAL:
                return showingNativeInterstitialAd  ? "原生插屏展示中" : "原生插屏加载中";
            case INTERSTITIAL:
                return showingInterstitialAd ? "插屏展示中" : "插屏加载中";
        }
        return "未知原因";
    }

    private boolean isDelaying(ProviderAdType adType) {
        switch (adType) {
            case BANNER:
                return delayingBanner.get();
            case REWARDED:
                return delayingRewarded.get();
            case NATIVE_BANNER:
                return delayingNativeBanner.get();
            case NATIVE_INTERSTITIAL:
                return delayingNativeInterstitial.get();
            case INTERSTITIAL:
                return delayingInterstitial.get();
            default:
                return false;
        }
    }
    private long calculateAdDelay(ProviderAdType adType) {
        int failCount = loadFailCounts.get(adType);
        long baseDelay = AD_TYPE_BASE_DELAY.get(adType);
        // The growth is linear: the delay is the base step times the failure count, capped at
        // MAX_DELAY_TIME.
        return Math.min(baseDelay * failCount, MAX_DELAY_TIME);
    }

    private void updateDelayStatus(ProviderAdType type, boolean isDelaying) {
        // Types outside the five handled here are ignored.
        switch (type) {
            case BANNER:
                delayingBanner.set(isDelaying);
                break;
            case REWARDED:
                delayingRewarded.set(isDelaying);
                break;
            case NATIVE_BANNER:
                delayingNativeBanner.set(isDelaying);
                break;
            case NATIVE_INTERSTITIAL:
                delayingNativeInterstitial.set(isDelaying);
                break;
            case INTERSTITIAL:
                delayingInterstitial.set(isDelaying);
                break;
        }
    }
    private BaseAdObject.ShowListener getListener(ProviderAdType adType) {
        // Any type other than the first four maps to the native banner listener. The result is
        // null when the subclass never set that listener, so every caller checks for null.
        return adType == ProviderAdType.BANNER ? bannerShowListener :
                adType == ProviderAdType.INTERSTITIAL ? interShowListener :
                        adType == ProviderAdType.REWARDED ? rewardShowListener :
                                adType == ProviderAdType.NATIVE_INTERSTITIAL ? nativeInterShowListener : nativeBannerShowListener;
    }

    /**
     * 当广告被点击后回调通知
     */
    protected void notifyClicked(ProviderAdType adType) {
        BaseAdObject.ShowListener listener = getListener(adType);
        //原生插屏被点击后按配置延迟隐藏
        if (adType == ProviderAdType.NATIVE_INTERSTITIAL && adManager.adClickedHide) {
            adManager.hideNativeInterstitial(AdapterUtils.NATIVE_INTER_CLICK_DELAY_HIDE_TIME);
            notifyHidden(adType);
        }
        if (listener != null) {
            listener.onClicked();
        }
        eventAdWithStatus(adType, AdStatus.Clicked);
    }

    /**
     * 当广告成功上屏或者显示失败回调通知
     */
    protected void notifyDisplayed(ProviderAdType adType, String error) {
        // Success means StringHelper reports the error as empty. Banner and native ads lose their
        // ready flag either way, while every type's showing flag is set only on success, so a
        // failed display leaves the type free to preload.
        boolean success = StringHelper.isEmpty(error);
        boolean fail = !success;
        BaseAdObject.ShowListener listener = getListener(adType);
        switch (adType) {
            case BANNER:
                bannerAdIsReady.set(false);
                showingBannerAd = success;
                break;
            case REWARDED:
                showingRewardedAd = success;
                break;
            case NATIVE_BANNER:
                nativeBannerAdIsReady.set(false);
                showingNativeBannerAd = success;
                break;
            case NATIVE_INTERSTITIAL:
                showingNativeInterstitialAd = success;
                nativeInterAdIsReady.set(false);
                break;
            case INTERSTITIAL:
                showingInterstitialAd = success;
                break;
        }
        if (listener != null) {
            if (fail) {
                listener.onFailed(error);
            } else {
                listener.onShown();
            }
        }
        //展示失败埋点
        if (fail) {
            eventAdWithStatus(adType, AdStatus.DisplayFailed);
        }
    }

    /**
     * 当广告关闭后回调通知
     */
    protected void notifyHidden(ProviderAdType adType) {
        BaseAdObject.ShowListener listener = getListener(adType);
        // Only full-screen types clear their showing flag and reload here; banner and native
        // banner are released in notifyImpression instead, so for them this only calls onClosed.
        // The flag must be cleared before preload, since canPreload refuses a type that is
        // showing.
        switch (adType) {
            case NATIVE_INTERSTITIAL:
                showingNativeInterstitialAd = false;
                preload(adType);
                break;
            case INTERSTITIAL:
                showingInterstitialAd = false;
                preload(adType);
                break;
            case REWARDED:
                showingRewardedAd = false;
                preload(adType);
                break;
        }
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * 广告曝光或曝光失败回调通知
     */
    protected void notifyImpression(ProviderAdType adType, String error) {
        // This runs for both outcomes. The loaded ad is unlocked and removed from the pool either
        // way, and an Impression event is logged only when the error is empty.
        boolean fail = !StringHelper.isEmpty(error);
        BaseAdObject.ShowListener listener = getListener(adType);
        if (listener != null) {
            if (fail) {
                listener.onFailed(error);
            } else {
                listener.onImpression();
            }
        }
        //解锁已加载的广告并移出广告池
        BaseAdObject loadedAd = AdManager.getInstance().getLoadedAd(getName(), adType);
        if (loadedAd != null) {
            loadedAd.unlock();
            AdManager.getInstance().removeAdTypePool(loadedAd);
        }
        //打点
        if (!fail) {
            eventAdWithStatus(adType, AdStatus.Impression);
        }
        // Banners are released here rather than on close. The showing flag is cleared first so
        // that canPreload lets the refill through.
        if (adType == ProviderAdType.BANNER) {
            showingBannerAd = false;
            preload(adType);
        } else if (adType == ProviderAdType.NATIVE_BANNER) {
            showingNativeBannerAd = false;
            preload(adType);
        }
    }
    /**
     * 加载成功or失败都会走
     */
    protected void notifyLoadComplete(ProviderAdType adType, String error) {
        // This method runs for success and failure alike and is the only place in this class that
        // clears the loading and delaying flags. Unless each subclass preload ends in a call to
        // it, canPreload and isNeedPreload keep refusing that type.
        updateDelayStatus(adType, false);
        boolean success = StringHelper.isEmpty(error);
        switch (adType) {
            case BANNER:
                loadingBanner.set(false);
                if (success) {
                    // A fresh banner or native banner asks AdManager to try showing a banner
                    // straight away.
                    adManager.checkAndShowBanner();
                }
                break;
            case REWARDED:
                loadingRewarded.set(false);
                break;
            case NATIVE_BANNER:
                nativeBannerAdIsReady.set(true);
                loadingNativeBanner.set(false);
                if (success) {
                    adManager.checkAndShowBanner();
                }
                break;
            case NATIVE_INTERSTITIAL:
                nativeInterAdIsReady.set(true);
                loadingNativeInterstitial.set(false);
                break;
            case INTERSTITIAL:
                loadingInterstitial.set(false);
                break;
        }
        eventAdWithStatus(adType, success ? AdStatus.LoadedSuccess : AdStatus.LoadedFail);

        // Success resets the failure count, so the next delayed preload has zero delay. Each
        // failure adds one; for example, a third interstitial failure makes the next delay 30 s.
        if (success) {
            loadFailCounts.put(adType, 0);
            return;
        }
        int currentCount = loadFailCounts.get(adType) != null? loadFailCounts.get(adType):0;
        int totalCount = currentCount + 1;
        loadFailCounts.put(adType, totalCount);

    }

    /**
     * 适配器返回加载成功的广告，由基类统一提交
     */
    protected void submitAd(BaseAdObject ad) {
        // Hands the ad to AdManager. This does not touch the loading flags, which only
        // notifyLoadComplete clears.
        adManager.submitLoadedAd(ad);
    }
    /**
     * 适配器返回加载失败
     */
    protected void submitFail(ProviderAdType adType, String error) {
        adManager.submitLoadFailed(name, adType, error);
    }
    //用户激励回调
    protected void notifyOnUserRewarded() {
        // Sends the Rewarded event before telling the listener that the reward is validated.
        eventAdWithStatus(ProviderAdType.REWARDED,AdStatus.Rewarded);
        if (rewardShowListener != null) {
            rewardShowListener.onRewardValidated();
        }
    }
    protected MaxNativeAdAdapterListener maxNativeAdAdapterListener;

}
