/*
 * Drives one ad slot through a single load. loadAd moves onto the main thread and fetches the
 * slot's configuration. It then runs an online request alongside, or followed by, a local cache
 * loader and a default-ad loader. The online, cache and default status fields (0 not started, 1
 * running, 2 finished), together with loadStatus, decide which source may still fill. Once
 * loadStatus leaves 0 and 1, isLoadDelivered makes the fill and fallback paths return early.
 * ResponseHandler and AdEventListener reach the ad only through weak references; AdEventListener
 * records tracking and reposts each event to the app's AdListener on the main thread.
 */
package com.cloud.hisavana.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.Constants;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.util.DefaultConfig;
import com.cloud.hisavana.sdk.common.util.TrackingUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.AdsProtocolBean;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.manager.NetStateManager;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.cloud.sdk.commonutil.util.HSScopeHelper;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.RecordLog;
import com.cloud.sdk.commonutil.util.RunTimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply ad storage (fillAds, getAds) and the handling of online results (doFill);
 * sequencing of sources, timers and callbacks lives here. loadAd, the configuration callback and
 * the cache and default loader results are all posted to the main thread before they touch this
 * state.
 */
public abstract class BaseAd {
    /**
     * Internal listener that load outcomes and show, click and close events pass through before
     * reaching adListener. It is assigned in the constructor, so it is set for the object's whole
     * life.
     */
    protected final AdEventListener eventListener;
    /**
     * Registered with requestController in the constructor and receives every online response or
     * error.
     */
    private final AdResponseListener responseHandler;
    /**
     * Released and set to null by destroy, so callers must expect null after destruction.
     */
    protected LoadStateHolder loadStateHolder;
    /**
     * Copied into each impression bean; setAdRequest replaces it unless the request carries -1.
     */
    protected int requestType = 1;
    protected int codeSeatType;
    protected String codeSeatId;
    protected AdRequest adRequest;
    /**
     * Set at each accepted loadAd; every fill, error and timeout duration that is tracked is
     * measured from this value.
     */
    protected volatile long loadStartTime;
    protected String requestId;
    protected String triggerId;
    protected ConfigCodeSeatDTO codeSeatConfig;

    /**
     * Selects bidding outcomes (loadStatus 2 or 3, onBiddingSuccess or onBiddingFailed) over plain
     * ones (4 or 5, onAdLoaded or onError). setBidding ignores changes while a load runs or after
     * destroy.
     */
    protected boolean isBidding;
    protected String gameName;
    protected String gameScene;
    protected Map<String, Object> extInfo;

    /**
     * Sent as supportEw in every impression bean.
     */
    protected boolean isPrior;
    /**
     * Length of the overall request timer in milliseconds. It is 60 000 unless an AdRequest
     * supplies a positive value.
     */
    private int scheduleTime = 60 * 1000;
    /**
     * Passed only to the default-ad loader.
     */
    private boolean biddingEnabled;

    // 加载状态管理
    // 0 初始 1 加载中 2 竞价成功 3 竞价失败 4 填充成功 5 填充失败 6 已展示 7 超时 8 已销毁
    protected int loadStatus = 0;
    /**
     * When set, destroy skips the 4010 tracking event for a load that was still running.
     */
    protected boolean isBlocked;

    /**
     * Bounds the whole load; when it fires, the load ends as a timeout (loadStatus 7).
     */
    private final RunTimer requestTimer = new RunTimer();
    /**
     * Bounds how long the online request runs alone before the cache fallback, or the cross-level
     * pick, is started early.
     */
    private final RunTimer fillTimer = new RunTimer();

    /**
     * Number of show events still expected before loadStatus becomes 6. It starts at 1, so a
     * single show moves the ad to the shown state.
     */
    private final AtomicInteger pendingShowCount = new AtomicInteger(1);

    // 广告请求和结果相关
    protected int adCount = 1;
    protected boolean autoPlayVideo = true;
    /**
     * Overwritten from the slot configuration on every load, so a value set beforehand does not
     * survive onConfigLoaded.
     */
    protected boolean offlineAdEnable = false;
    /**
     * Taken from the configuration's local offline cache count and sent in the impression bean.
     */
    protected int cacheAdCount = 0;
    protected int fillCount;

    /**
     * Fill timeout from setFillTimeout. -1 means unset; it is applied only to the default
     * configuration built when the slot has no stored configuration.
     */
    private int fillTimeoutOverride = -1;

    /**
     * Set when the fill timer fires and also on any successful fill. It lets takeAdToFill stop
     * waiting for an online request that is still running.
     */
    private boolean isFillTimeOut;

    // 广告回调监听器
    private AdListener adListener;

    // 0 有网 1 无网
    protected int triggerNetState;

    // 状态管理
    protected volatile int onlineRequestStatus = 0; // 广告请求状态
    /**
     * 0 not started, 1 loading, 2 finished; any value above 0 stops tryLoadCacheAd from starting a
     * second cache load within one load.
     */
    protected int cacheLoadStatus = 0; // 缓存广告状态
    /**
     * Same 0, 1, 2 scheme as cacheLoadStatus, for the default-ad loader.
     */
    protected int defaultLoadStatus = 0; // 默认广告状态
    /**
     * When true, results from online, cache and default are pooled and compared by price instead
     * of the first fill winning.
     */
    protected boolean crossLevelComparison = false; // 是否开启通用广告跨级比价
    private boolean fillFlag;
    /**
     * Status string returned by the default loader when it produced no ads; it is passed to fill
     * tracking.
     */
    private String defaultStatus;
    /**
     * Status string returned by the cache loader; it is cleared before each cache load and sent
     * with error tracking.
     */
    private String cacheStatus;
    /**
     * Candidates gathered from every source in cross-level mode. They are cleared by resetState at
     * the start of each load.
     */
    private final List<AdsDTO> pendingAds = new ArrayList<>();
    /**
     * When true, the load goes straight to the cache path. tryLoadCacheAd and handleLoadError then
     * skip the cache, and handleLoadError also skips the default ad.
     */
    protected boolean skipCache = false; //是否跳过缓存

    /**
     * Fires when the request timer expires. It first cancels the fill timer so the early fallback
     * cannot start after the load has timed out, then marks the timeout through eventListener.
     */
    private final RunTimer.TimeOutCallback onlineTimeOutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            fillTimer.cancelTimeTask();
            if (eventListener != null) {
                eventListener.onTimeOut();
            }
        }
    };
    /**
     * Fires when the fill timeout expires. In cross-level mode it tries to choose among whatever
     * has been pooled; otherwise it starts the cache fallback while the online request may still
     * be running.
     */
    private final RunTimer.TimeOutCallback fillTimeOutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            SdkLogger.getInstance().w("BaseAd", "cloudLoadTimeOutCallback isTimeOut");
            // Also cancels the fill timer and sets isFillTimeOut. takeAdToFill relies on that flag
            // to stop waiting for the online result.
            markFillTimeOut();
            if (crossLevelComparison) {
                takeAdToFill();
            } else {
                tryLoadCacheAd();
            }
        }
    };
    /**
     * Performs the online request and reports back to responseHandler. destroy releases it.
     */
    private final RequestController requestController;

    /**
     * Receives online results from requestController. It holds the ad only weakly, so a response
     * that arrives after the ad has been collected is dropped.
     */
    private static class ResponseHandler implements AdResponseListener {

        final WeakReference<BaseAd> adRef;

        ResponseHandler(BaseAd baseAd) {
            adRef = new WeakReference<>(baseAd);
        }

        @Override
        public void onAdResponse(List adList) {
            SdkLogger.getInstance().d("BaseAd", "onAdResponse");
            final BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            if (adList != null && !adList.isEmpty()) {
                // Destroyed (8) or timed out (7) loads ignore late ads; the timeout has already
                // been reported.
                if (baseAd.loadStatus == 8 || baseAd.loadStatus == 7) {
                    SdkLogger.getInstance().d("ssp", "Request time out");
                    return;
                }
                // The response is cut to the requested count. For example, 5 ads with adCount 2
                // fill with the first 2. If doFill on the sub-list throws, which is also the case
                // when adCount is negative and subList rejects the range, the exception is
                // swallowed and the full list is filled instead.
                if (adList.size() > baseAd.adCount) {
                    try {
                        baseAd.doFill(adList.subList(0, baseAd.adCount), 1);
                        return;
                    } catch (Exception ignored) {
                    }
                }
                baseAd.doFill(adList, 1);
                return;
            }
            SdkLogger.getInstance().d("ssp", "adList is empty");
            // An empty result counts as a finished online request, so that takeAdToFill and
            // handleLoadError no longer wait for it.
            baseAd.onlineRequestStatus = 2;
            if (baseAd.tryLoadCacheAd()) {
                return;
            }
            baseAd.handleError(TaErrorCode.ERROR_AD_DATA_IS_NULL, 1);
        }

        @Override
        public void onResponseError(List adList, TaErrorCode errorCode, AdxImpBean impBean) {
            SdkLogger.getInstance().d("BaseAd", "onResponseError" + " adError = " + errorCode);
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            // The online request is marked finished before any fallback is tried.
            baseAd.onlineRequestStatus = 2;
            if (impBean != null) {
                // Records on the bean whether the load had already timed out when the error came
                // in.
                impBean.isTimeOut = baseAd.loadStatus == 7 ? 1 : 0;
            }
            // An error whose bean is flagged offlineAd ends here, with no cache fallback and no
            // error callback.
            if (impBean != null && impBean.offlineAd) {
                return;
            }
            if (AdManager.isDebug()) {
                RecordLog.LogMsg((HSCoreUtil.getContext().getString(R.string.ssp_log_msg5)), 2);
            }
            // The cache is tried first; handleError runs only when no cache load could be started.
            if (baseAd.tryLoadCacheAd()) {
                return;
            }
            baseAd.handleError(errorCode, 1);
        }
    }

    /**
     * Stops all work for this ad: the controller, both timers and the per-load source state. The
     * app listener is cleared before anything else can call it. A load still running (status 1) is
     * tracked with code 4010 unless isBlocked. Setting loadStatus to 8 last makes isLoadDelivered
     * true, so results still in flight are dropped.
     */
    protected void destroy() {
        requestController.release();
        cancelRequestTimer();
        fillTimer.cancelTimeTask();
        resetState();
        this.adListener = null;
        RecordLog.destroy();
        if (!isBlocked) {
            if (loadStatus == 1) {
                trackFillResult(null, System.currentTimeMillis() - loadStartTime, null, 4010);
            }
        }
        if (loadStateHolder != null) {
            loadStateHolder.release();
            loadStateHolder = null;
        }
        loadStatus = 8;
    }

    protected void onShown() {
        // 默认不需要做任何处理
    }

    protected void onClosed() {
        // 默认不需要做任何处理
    }

    protected void onNativeInfoLoaded(List<TaNativeInfo> taNativeInfos) {

    }

    protected void onInfoReceived(double price) {
    }

    /**
     * 0 is treated as 1, so at least one show event is always required before the ad counts as
     * shown.
     */
    protected void setPendingShowCount(int count) {
        if (count == 0) {
            count = 1;
        }
        if (pendingShowCount != null) {
            pendingShowCount.set(count);
        }
    }

    /**
     * 根据展示预估收益降序展示
     */
    protected void sortByPrice(List<AdsDTO> validAds) {
        if (validAds == null || validAds.size() == 0) {
            return;
        }
        // Sorts in descending order of price. A source-4 ad's price is multiplied by 100 before
        // comparing. For example, a source-4 ad at 0.5 ranks as 50 and goes ahead of another ad at
        // 20.
        Collections.sort(validAds, new Comparator<AdsDTO>() {
            @Override
            public int compare(AdsDTO left, AdsDTO right) {
                double leftEcpmPrice = left.getFirstPrice();
                leftEcpmPrice = left.getSource() == 4 ? leftEcpmPrice * 100 : leftEcpmPrice;
                double rightEcpmPrice = right.getFirstPrice();
                rightEcpmPrice = right.getSource() == 4 ? rightEcpmPrice * 100 : rightEcpmPrice;
                return Double.compare(rightEcpmPrice, leftEcpmPrice);
            }
        });
    }

    protected void onLoadStart() {
        // 默认不需要做任何处理
    }

    protected void onClicked() {
        // 默认不需要做任何处理
    }

    /**
     * Returns -1 when there is no first ad, 1 when the first ad is offline, and 0 otherwise.
     */
    public int getOfflineAdFlag() {
        if (getAds() == null || getAds().isEmpty() || getAds().get(0) == null) {
            return -1;
        } else {
            return getAds().get(0).isOfflineAd() ? 1 : 0;
        }
    }

    public AdListener getEventListener() {
        return eventListener;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameScene() {
        return gameScene;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public LoadStateHolder getLoadStateHolder() {
        return loadStateHolder;
    }

    /**
     * Returns the video close delay for VAST ads and the picture delay for all others. It is 0 for
     * a null ad or a missing configuration.
     */
    public int getDelayTime(AdsDTO dto) {
        if (dto == null) {
            return 0;
        }
        int picDelayTime = getPictureDelayTime();
        int videoDelayTime = getVideoDelayTime();
        SdkLogger.getInstance().d("BaseAd", "picDelayTime: " + picDelayTime + ", videoDelayTime: " + videoDelayTime);
        if (dto.isVastTypeAd()) {
            return videoDelayTime;
        }
        return picDelayTime;
    }

    public int getPictureDelayTime() {
        return getCodeSeatConfig() == null ? 0 : getCodeSeatConfig().getPictureDelayCloseTime();
    }

    public int getVideoDelayTime() {
        return getCodeSeatConfig() == null ? 0 : getCodeSeatConfig().getVideoDelayCloseTime();
    }

    public int getRetentionEndCardRatio() {
        return getCodeSeatConfig() == null ? 0 : getCodeSeatConfig().getRetentionEndCardRatio();
    }

    /**
     * Returns true for every status from 2 through 8, so only 0 (idle) and 1 (loading) still
     * accept a result.
     */
    protected boolean isLoadDelivered() {
        if (loadStatus == 8
                || loadStatus == 2
                || loadStatus == 4
                || loadStatus == 3
                || loadStatus == 5
                || loadStatus == 7
                || loadStatus == 6) {
            SdkLogger.getInstance().d("ssp", "The loadAd call have delivered,current status is: " + loadStatus);
            return true;
        }
        return false;
    }

    /**
     * Builds a snapshot of the current request settings for one impression, stamped with the
     * current time.
     */
    protected AdxImpBean buildImpBean() {
        AdxImpBean imp = new AdxImpBean();
        imp.adt = codeSeatType;
        imp.pmid = codeSeatId;
        imp.mAdCount = adCount;
        imp.requestId = requestId;
        imp.requestType = requestType;
        imp.triggerId = triggerId;
        imp.gameName = gameName;
        imp.gameScene = gameScene;
        imp.extInfo = extInfo;
        imp.supportEw = isPrior;
        imp.requestTs = System.currentTimeMillis();
        imp.isAutoPlayVideoAd = autoPlayVideo;
        imp.offlineAdEnable = offlineAdEnable;
        imp.cacheAdCount = cacheAdCount;
        imp.mTriggerNetState = triggerNetState;
        return imp;
    }

    public boolean isFillFlag() {
        return fillFlag;
    }

    /**
     * Used both on success and when the fill timer fires, so isFillTimeOut is true after any fill.
     */
    private void markFillTimeOut() {
        fillTimer.cancelTimeTask();
        isFillTimeOut = true;
    }

    /**
     * 校验广告可用性
     */
    private ArrayList<AdsDTO> prepareAds(List<AdsDTO> ads) {
        // Works on a copy, so the caller's list keeps its null entries. The ad objects themselves
        // are shared and are changed in place.
        ArrayList<AdsDTO> newAds = new ArrayList<>(ads);
        Iterator<AdsDTO> it = newAds.iterator();
        while (it.hasNext()) {
            final AdsDTO ad = it.next();
            if (ad == null) {
                it.remove();
                continue;
            }
            ad.setTriggerId(triggerId);
            // The fresh bean keeps the ad's earlier request id, or an empty string if it had no
            // bean, instead of this load's requestId.
            String adRequestId = ad.getImpBeanRequest() == null ? "" : ad.getImpBeanRequest().requestId;
            AdxImpBean impBean = buildImpBean();
            if (impBean != null) {
                // Records whether the load had already timed out when these ads were prepared.
                impBean.isTimeOut = loadStatus == 7 ? 1 : 0;
                impBean.requestTs = System.currentTimeMillis();
                impBean.isAutoPlayVideoAd = this.autoPlayVideo;
                impBean.requestId = adRequestId;
            }
            ad.setImpBeanRequest(impBean);
        }
        return newAds;
    }

    public ConfigCodeSeatDTO getCodeSeatConfig() {
        return codeSeatConfig;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setBiddingEnabled(boolean biddingEnabled) {
        this.biddingEnabled = biddingEnabled;
    }

    public void setBidding(boolean bidding) {
        // Switching between bidding and plain mode is refused while loading (1) or destroyed (8).
        if (loadStatus != 1 && loadStatus != 8) {
            this.isBidding = bidding;
        }
    }

    public void setFillTimeout(int fillTimeout) {
        this.fillTimeoutOverride = fillTimeout;
    }

    /**
     * requestType 1 is online, 2 cache, 3 default, and 4 a terminal failure. Type 4 sets status 5
     * and reports at once without any fallback. The other types either feed the cross-level pick
     * or go through handleLoadError's fallback chain.
     */
    protected void handleError(TaErrorCode errorCode, int requestType) {
        if (requestType == 4) {
            loadStatus = 5;
            eventListener.onError(errorCode);
            return;
        }
        if (requestType == 1) {
            onlineRequestStatus = 2;
        }
        if (crossLevelComparison) {
            takeAdToFill();
        } else {
            handleLoadError(errorCode, requestType);
        }
    }

    protected void onErrorCode(TaErrorCode errorCode) {
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public boolean isDestroyed() {
        return loadStatus == 8;
    }

    /**
     * Delivers the chosen ads unless a result was already delivered. Both timers are stopped
     * first, so a timeout cannot follow a success. Bidding loads report a bid to the app listener.
     * Slot types 1 and 6 are converted to native infos and delivered as a list; all other slot
     * types get the no-argument callback.
     */
    public void onAdsLoaded(@NonNull List<AdsDTO> nonNullAds) {
        if (isLoadDelivered()) {
            return;
        }
        cancelRequestTimer();
        markFillTimeOut();
        // The status is set before fillAds and the callbacks, so any re-entrant result is already
        // seen as delivered.
        loadStatus = isBidding ? 2 : 4;
        fillAds(nonNullAds);
        if (isBidding) {
            notifyBiddingSuccess(nonNullAds);
        } else {
            AdListener listener = getEventListener();
            if (codeSeatType == 1 || codeSeatType == 6) {
                List<TaNativeInfo> taNativeInfos = ImageSizeChecker.toNativeInfos(nonNullAds);
                onNativeInfoLoaded(taNativeInfos);
                listener.onAdLoaded(taNativeInfos);
            } else {
                listener.onAdLoaded();
            }
        }
        SdkLogger.getInstance().d("ssp", "code seat id is " + codeSeatId + ":onAdLoaded");
        // Every successful fill also asks for a configuration refresh with argument 3.
        CloudConfigRequester.getInstance().request(3);
    }

    protected abstract void fillAds(List<AdsDTO> adsListDTO);

    protected abstract List<AdsDTO> getAds();

    protected abstract void doFill(List<AdsDTO> adsListDTO, int requestType);

    public void setFillFlag(boolean fillFlag) {
        this.fillFlag = fillFlag;
    }

    public String getCodeSeatId() {
        return this.codeSeatId;
    }

    /**
     * The listener is read once, so the posted call still reaches it even if it is cleared before
     * the main thread runs the callback.
     */
    protected void notifyTimeOut() {
        final AdListener listener = this.adListener;
        if (listener != null) {
            SdkLogger.getInstance().d("ssp", "onTimeOut");
            Preconditions.runOnMainThread(new Preconditions.Callback() {
                @Override
                public void onRun() {
                    listener.onTimeOut();
                }
            });
        }
    }

    /**
     * A null ad falls back to the first loaded ad. Offline ads are never sent to ExposureTracker.
     */
    private void trackExposure(AdsDTO ad) {
        if (ad == null) {
            List<AdsDTO> ads = getAds();
            if (ads == null || ads.isEmpty()) {
                return;
            }
            ad = ads.get(0);
        }
        if (ad != null && !ad.isOfflineAd()) {
            ExposureTracker.INSTANCE.track(ad);
        }
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setCodeSeatId(String codeSeatId) {
        // Keeps the controller's slot id in step with this object's.
        this.codeSeatId = codeSeatId;
        requestController.setCodeSeatId(codeSeatId);
    }

    /**
     * 设置游戏和场景的信息
     */
    public void setGameInfo(@Nullable String gameId, @Nullable String gameScene, @Nullable Map<String, Object> extInfo) {
        // Game information cannot change while a load runs or after destroy, because the running
        // load's tracking and beans already use it.
        if (loadStatus == 1 || loadStatus == 8) {
            return;
        }
        this.gameName = gameId;
        this.gameScene = gameScene;
        this.extInfo = extInfo;
    }

    private void addPendingAds(List<AdsDTO> ads) {
        // Each source's ads are pooled, and a pick is attempted each time. takeAdToFill decides
        // whether it is still too early to choose.
        pendingAds.addAll(ads);
        takeAdToFill();
    }

    protected void onFillResult(List<AdsDTO> filledAds, int requestType) {
        // Type 1 (online) results also mark the online request as finished.
        if (requestType == 1) {
            onlineRequestStatus = 2;
        }
        if (crossLevelComparison) {
            addPendingAds(filledAds);
        } else {
            onAdsLoaded(filledAds);
        }
    }

    /**
     * The first ad's source chooses the tracking call. Source 4 goes to default-ad tracking, and a
     * null or empty list counts as source 0.
     */
    private void trackFillResult(List<AdsDTO> filledAds, long duration, String failUrlMethod, int errorCode) {
        int source = 0;
        if (filledAds != null && filledAds.size() > 0 && filledAds.get(0) != null) {
            source = filledAds.get(0).getSource();
        }
        if (source == 4) {
            AthenaTracker.trackDefaultAdFillingResult(filledAds, triggerId, codeSeatId, duration);
        } else {
            AthenaTracker.trackAdFillingResult(filledAds, triggerId, triggerNetState, failUrlMethod,
                    errorCode, duration, codeSeatId, offlineAdEnable, defaultStatus, codeSeatConfig != null ? codeSeatConfig.getLocalOfflineAdCacheCount() : 0);
        }
    }

    protected void notifyBiddingSuccess(final List<AdsDTO> filledAds) {
        final AdListener listener = this.adListener;
        // Nothing is reported when there are no ads or no app listener. The price and creative
        // come from the first ad only, and the trigger id is used as the bidding token.
        if (filledAds != null && !filledAds.isEmpty() && listener != null) {
            AdsProtocolBean ad = filledAds.get(0);
            loadStatus = 2;
            final BidInfo bidInfo = new BidInfo();
            bidInfo.setPrice(ad.getFirstPrice());
            bidInfo.setCodeSeatId(codeSeatId);
            bidInfo.setAdCreativeId(ad.getAdCreativeId());
            bidInfo.setBiddingToken(triggerId);
            bidInfo.setCurrency(Constants.CURRENCY.USD);
            Preconditions.runOnMainThread(new Preconditions.Callback() {
                @Override
                public void onRun() {
                    listener.onBiddingSuccess(bidInfo);
                }
            });
        }
    }

    /**
     * Fallback chain used outside cross-level mode. It waits while any source is still running,
     * then tries the cache, then the default ad, and reports the error only when none of them
     * could start.
     */
    public void handleLoadError(TaErrorCode errorCode, int requestType) {
        if (isLoadDelivered()) {
            return;
        }
        if (requestType == 1) {
            onlineRequestStatus = 2;
        }
        SdkLogger.getInstance().d("BaseAd", "current status is :onLineRequestStatus is " + onlineRequestStatus + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is " + defaultLoadStatus);
        // A source still in flight will report later and re-enter this chain, so the error is not
        // reported yet.
        if (onlineRequestStatus == 1 || cacheLoadStatus == 1 || defaultLoadStatus == 1) {
            return;
        }
        if (!skipCache) {
            if (tryLoadCacheAd()) {
                return;
            }
        }
        if (!skipCache) {
            if (tryLoadDefaultAd()) {
                return;
            }
        }
        eventListener.onError(errorCode);
    }

    private void handleCacheAds(List<AdsDTO> ads, String failUrlMethod) {
        onLocalCacheLoaded(ads, failUrlMethod);
    }

    /**
     * Cache results can arrive on another thread, so they are handled on the main thread.
     */
    private void postCacheAds(final List<AdsDTO> ads, final String failUrlMethod) {
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                handleCacheAds(ads, failUrlMethod);
            }
        });
    }

    private void handleDefaultAds(List<AdsDTO> ads, String failUrlMethod) {
        onDefaultAdLoaded(ads, failUrlMethod);
    }

    /**
     * Default-ad results are moved to the main thread in the same way as cache results.
     */
    private void postDefaultAds(final List<AdsDTO> ads, final String failUrlMethod) {
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                handleDefaultAds(ads, failUrlMethod);
            }
        });
    }

    /**
     * Handles the cache loader result. An empty or all-null result falls through to the default
     * ad. In cross-level mode it falls through even after a successful fill, so the default ad can
     * also join the price comparison.
     */
    private void onLocalCacheLoaded(List<AdsDTO> cachedAds, String failUrlMethod) {
        if (AdManager.isDebug()) {
            SdkLogger.getInstance().d("ssp", "loadLocalCacheAd == " + GsonUtil.toJson(cachedAds) + "，status == " + failUrlMethod);
        }
        // The cache is marked finished before the delivered check, so takeAdToFill counts it as
        // done even if this result is dropped.
        cacheLoadStatus = 2;
        if (isLoadDelivered()) {
            SdkLogger.getInstance().d("ssp", "loadLocalCacheAd -----> 当前已经有了填充结果");
            return;
        }
        this.cacheStatus = failUrlMethod;
        if (cachedAds != null && !cachedAds.isEmpty()) {
            List<AdsDTO> preparedAds = prepareAds(cachedAds);
            if (preparedAds != null && !preparedAds.isEmpty()) {
                // The original list is passed on. prepareAds' copy is used only to check that at
                // least one non-null ad exists.
                onFillResult(cachedAds, 2);
                if (!crossLevelComparison) {
                    return;
                }
            }
        }
        if (tryLoadDefaultAd()) {
            return;
        }
        handleError(TaErrorCode.ERROR_TAKE_AD_FAILED, 2);
    }

    /**
     * Runs on the main thread. A call while loading (1), after bidding success (2) or after
     * destroy (8) is refused and tracked with 4013 for loading and 4012 otherwise. Any other
     * status starts a new load.
     */
    public void loadAd() {
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                if (loadStatus == 1 || loadStatus == 2 || loadStatus == 8) {
                    SdkLogger.getInstance().d("ssp_splash", "current object is loading or destroyed");
                    AthenaTracker.trackMediaCallRequest(false, codeSeatType, triggerId, codeSeatId, adCount,
                            triggerNetState, gameName, gameScene, extInfo, loadStatus == 1 ? 4013 : 4012);
                    return;
                }
                loadStartTime = System.currentTimeMillis();
                loadStatus = 1;
                onLoadStart();
                // Ids from an AdRequest are kept only when the request's id carried the "hisa-"
                // prefix. setAdRequest has already stored them with the prefix removed; otherwise
                // fresh ids are generated.
                if (adRequest == null || adRequest.getTriggerId() == null || !adRequest.getTriggerId().startsWith("hisa-")) {
                    triggerId = TrackingUtil.getTriggerId();
                }
                if (adRequest == null || adRequest.getRequestId() == null || !adRequest.getRequestId().startsWith("hisa-")) {
                    requestId = DeviceUtil.getUUID();
                }
                loadAdInternal();
            }
        });

    }

    /**
     * Returns true only when a cache load, or through the skip path a default load, was started.
     * In cross-level mode the fill timer keeps running, because the online request may still join
     * the comparison.
     */
    private boolean tryLoadCacheAd() {
        if (!crossLevelComparison) {
            fillTimer.cancelTimeTask();
        }
        // Only one cache load is allowed per load; resetState sets cacheLoadStatus back to 0.
        if (isLoadDelivered() || cacheLoadStatus > 0) {
            return false;
        }
        boolean isOfflineScene = triggerNetState == 1;
        //  offlineAdEnable 当前代码位是否允许缓存广告
        if (skipCache || (isOfflineScene && !offlineAdEnable)) {
            cacheLoadStatus = 2;
            return tryLoadDefaultAd();
        }
        cacheStatus = ""; //清空离线状态标记
        if (AdManager.isDebug()) {
            RecordLog.LogMsg((HSCoreUtil.getContext().getString(R.string.ssp_log_msg10)), 2);
        }
        SdkLogger.getInstance().d("BaseAd", "start to load cache ad");
        cacheLoadStatus = 1;
        // The cache result is delivered through postCacheAds on the main thread.
        CacheAdLoader.getInstance().loadAds(codeSeatId, adCount, isOfflineScene, null,
                (adsDTOList, failUrlMethod) -> BaseAd.this.postCacheAds(adsDTOList, failUrlMethod));
        return true;
    }

    /**
     * Returns true only when a default load was started. When default ads are disabled, the
     * default source is marked finished, so takeAdToFill does not wait on it.
     */
    private boolean tryLoadDefaultAd() {
        DefaultAdLoader instance = DefaultAdLoader.INSTANCE;
        boolean enableDefaultAd = instance.isEnabled();
        if (!enableDefaultAd) {
            SdkLogger.getInstance().d("BaseAd", "loadDefaultAd -----> 默认广告未开启");
            defaultLoadStatus = 2;
            return false;
        }
        // Only one default load is allowed per load.
        if (isLoadDelivered() || defaultLoadStatus > 0) {
            return false;
        }
        if (AdManager.isDebug()) {
            RecordLog.LogMsg((HSCoreUtil.getContext().getString(R.string.ssp_log_msg13)), 2);
        }
        defaultLoadStatus = 1;
        SdkLogger.getInstance().d("BaseAd", "start to load default ad");
        instance.loadAds(codeSeatType, codeSeatId, adCount, biddingEnabled, triggerNetState,
                (adsList, failUrlMethod) -> BaseAd.this.postDefaultAds(adsList, failUrlMethod));

        return true;
    }

    /**
     * Clears the per-load source state. loadAdInternal calls it at the start of each load, and
     * destroy calls it too.
     */
    private void resetState() {
        isFillTimeOut = false;
        onlineRequestStatus = 0;
        cacheLoadStatus = 0;
        defaultLoadStatus = 0;
        pendingAds.clear();
    }

    private void logFillSuccess() {
        if (!AdManager.isDebug()) {
            return;
        }
        List<AdsDTO> adsDTOList = getAds();
        if (adsDTOList != null && adsDTOList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("fill_success:")
                    .append("\n");
            for (AdsDTO dto : adsDTOList) {
                if (dto == null) {
                    continue;
                }
                sb.append("ad_trigger_status:")
                        .append(triggerNetState).append("，")
                        .append("is_offline_ad：").append(dto.isOfflineAd()).append("，")
                        .append("adCreativeId：").append(dto.getAdCreativeId())
                        .append(", source:").append(dto.getSource()).append('\n');
            }
            RecordLog.LogMsg(sb.toString(), 3);
        }
    }

    private void cancelRequestTimer() {
        requestTimer.cancelTimeTask();
    }

    /**
     * Restarts the overall timer with scheduleTime, replacing any earlier task.
     */
    private void startRequestTimer() {
        requestTimer.cancelTimeTask();
        requestTimer.setTimeOutCallback(onlineTimeOutCallback);
        requestTimer.setScheduleTime(scheduleTime);
        requestTimer.runTimerTask();
    }

    /**
     * A negative timeout leaves the fill timer off.
     */
    private void startFillTimer(int fillTimeout) {
        if (fillTimeout < 0) {
            return;
        }
        fillTimer.cancelTimeTask();
        fillTimer.setTimeOutCallback(fillTimeOutCallback);
        fillTimer.setScheduleTime(fillTimeout);
        fillTimer.runTimerTask();
    }

    /**
     * Chooses from pendingAds in cross-level mode. It waits until cache and default have both
     * finished and, if the online request is still running, until the fill timer has fired. It
     * then takes the highest-priced ads, skipping repeated creative ids, up to adCount.
     */
    private void takeAdToFill() {
        SdkLogger.getInstance().d("BaseAd", "takeAdToFill status: isFillTimeOut is " + isFillTimeOut + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is "
                + defaultLoadStatus + ", onLineRequestStatus is " + onlineRequestStatus);
        if (isLoadDelivered() || cacheLoadStatus < 2 || defaultLoadStatus < 2) {
            return;
        }
        if (onlineRequestStatus == 1 && !isFillTimeOut) {
            return;
        }
        // This applies after a fill timeout with nothing pooled: it keeps waiting for the online
        // request instead of failing. The request timer still ends the load if no result arrives.
        if (isFillTimeOut && pendingAds.isEmpty() && onlineRequestStatus == 1) {
            return;
        }
        if (pendingAds.isEmpty()) {
            // Every source has finished or been given up on with no ads, so the load fails.
            eventListener.onError(TaErrorCode.ERROR_TAKE_AD_FAILED);
            return;
        }
        sortByPrice(pendingAds);
        Set<String> creativeIds = new HashSet<>();
        List<AdsDTO> actualAds = new ArrayList<>();
        // With adCount 2 and pooled prices 9, 9 (same creative) and 5, the result is the first 9
        // and then 5. An adCount of 0 or less delivers an empty list.
        if (adCount > 0) {
            Iterator<AdsDTO> iterator = pendingAds.iterator();
            while (iterator.hasNext()) {
                AdsDTO next = iterator.next();
                if (creativeIds.contains(next.getAdCreativeId())) {
                    continue;
                }
                creativeIds.add(next.getAdCreativeId());
                actualAds.add(next);
                if (actualAds.size() >= adCount) {
                    break;
                }
            }
        }
        onAdsLoaded(actualAds);
    }

    /**
     * Resets the source state, then obtains the slot configuration. If the configuration is not
     * yet initialised, it is read on the database scope, and onConfigLoaded is posted back to the
     * main thread.
     */
    protected void loadAdInternal() {
        resetState();
        final boolean configInit = ConfigManager.getInstance().isConfigInit();
        SdkLogger.getInstance().d("ssp", "loadAdInternal isConfigInit " + configInit);
        if (configInit) {
            onConfigLoaded(ConfigManager.getInstance().getCodeSeatConfig(codeSeatId));
        } else {
            HSScopeHelper.INSTANCE.runDbJob(new Runnable() {
                @Override
                public void run() {
                    final ConfigCodeSeatDTO config = ConfigManager.getInstance().getCodeSeatConfig(codeSeatId);
                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            onConfigLoaded(config);
                        }
                    });
                }
            });
        }
    }

    private void onDefaultAdLoaded(List<AdsDTO> defaultAds, String failUrlMethod) {
        if (AdManager.isDebug()) {
            SdkLogger.getInstance().d("ssp", "loadDefaultAd == " + GsonUtil.toJson(defaultAds));
        }
        defaultLoadStatus = 2;
        if (isLoadDelivered()) {
            SdkLogger.getInstance().d("ssp", "loadDefaultAd -----> 当前请求已经有了填充结果");
            return;
        }
        if (defaultAds == null || defaultAds.isEmpty()) {
            this.defaultStatus = failUrlMethod;
            handleError(TaErrorCode.ERROR_TAKE_AD_FAILED, 3);
            return;
        }
        List<AdsDTO> preparedAds = prepareAds(defaultAds);
        if (preparedAds == null || preparedAds.isEmpty()) {
            this.defaultStatus = failUrlMethod;
            handleError(TaErrorCode.ERROR_TAKE_AD_FAILED, 3);
            return;
        }
        onFillResult(preparedAds, 3);
    }

    public void setAdRequest(AdRequest request) {
        if (request == null) {
            return;
        }
        this.adRequest = request;
        String requestId = request.getRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            this.requestId = requestId.replace("hisa-", "");
        }
        if (request.getScheduleTime() > 0) {
            this.scheduleTime = request.getScheduleTime();
        }
        if (request.getRequestType() != -1) {
            this.requestType = request.getRequestType();
        }
        this.isPrior = request.isPrior();
        String triggerId = request.getTriggerId();
        if (!TextUtils.isEmpty(triggerId)) {
            setTriggerId(triggerId.replace("hisa-", ""));
        }
        if (request.getInfo() > 0.0d) {
            onInfoReceived(request.getInfo());
        }
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public boolean isLoading() {
        return loadStatus == 1;
    }

    public boolean hasVulgarBrand() {
        List<AdsDTO> ads = getAds();
        if (ads != null && !ads.isEmpty()) {
            return ads.get(0).isMatchVulgarBrand();
        }
        return false;
    }
    private void onConfigLoaded(ConfigCodeSeatDTO configCodeSeatDTO) {
        SdkLogger.getInstance().d("BaseAd", "current load -----> code seat id is :" + getCodeSeatId());
        boolean pingResult = NetStateManager.checkNetworkState();
        // 0 means the network check passed and 1 means offline. This value picks the offline path
        // below and is sent in tracking.
        triggerNetState = pingResult ? 0 : 1;
        //本地配置赋值
        this.codeSeatConfig = configCodeSeatDTO;
        this.offlineAdEnable = configCodeSeatDTO == null ? false : configCodeSeatDTO.isOfflineAdEnable();
        // A missing configuration keeps the slot type given to the constructor.
        this.codeSeatType = configCodeSeatDTO == null ? codeSeatType : configCodeSeatDTO.getCodeSeatType().intValue();
        AthenaTracker.trackMediaCallRequest(offlineAdEnable, codeSeatType, triggerId, codeSeatId, adCount,
                triggerNetState, gameName, gameScene, extInfo, 0);
        ConfigCodeSeatDTO finalConfig = configCodeSeatDTO;
        if (configCodeSeatDTO == null) {
            SdkLogger.getInstance().d("ssp", "当前代码位不存在 ----->" + codeSeatId);
            // A missing slot configuration is replaced with built-in defaults only when the
            // configuration store is not initialised or the cache is skipped. An initialised store
            // without this slot fails the load.
            if (!ConfigManager.getInstance().isConfigInit() || skipCache) {
                SdkLogger.getInstance().d("ssp", "当前代码位不存在 -----> 构建默认云控发起广告请求");
                finalConfig = new ConfigCodeSeatDTO();
                finalConfig.setCodeSeatId(codeSeatId);
                finalConfig.setCodeSeatType(codeSeatType);
                finalConfig.setOfflineAdEnable(offlineAdEnable);
                // A fill timeout from setFillTimeout overrides the default only in this built
                // configuration.
                if (fillTimeoutOverride >= 0) {
                    finalConfig.setFillTimeoutDuration(fillTimeoutOverride);
                }
                finalConfig = DefaultConfig.INSTANCE.buildDefaultConfig(finalConfig);
                this.codeSeatConfig = finalConfig;
            } else {
                if (eventListener != null) {
                    eventListener.onError(TaErrorCode.ERROR_AD_UNIT_CONFIG_IS_EMPTY);
                }
                return;
            }
        }
        //通用广告跨级比价
        this.crossLevelComparison = this.codeSeatConfig.getCrosslevelComparison();
        SdkLogger.getInstance().d("ssp", "crosslevelComparison is " + this.crossLevelComparison);
        cacheAdCount = finalConfig.getLocalOfflineAdCacheCount();
        if (AdManager.isDebug()) {
            String strLogMsg1 = String.format(HSCoreUtil.getContext().getString(R.string.ssp_log_msg1),
                    finalConfig.isOfflineAdEnable(), finalConfig.getAdShowCountLimit(), finalConfig.getCurrentShowTimes()
                    , finalConfig.getCarouselTime(), finalConfig.getCarouselCount());
            RecordLog.LogMsg(strLogMsg1, 1);
            CacheAdLoader.getInstance().checkCache(codeSeatId, triggerNetState == 1);
        }
        // A limit of -1 or less means no limit. For example, with a limit of 3 and 3 shows so far,
        // the load fails with the impression limit error.
        if (finalConfig.getAdShowCountLimit() > -1 && finalConfig.getCurrentShowTimes() >= finalConfig.getAdShowCountLimit()) {
            //达到曝光上限
            SdkLogger.getInstance().d("ssp", "当前代码位展示次数达到上限 ----- 已展示次数=" + finalConfig.getCurrentShowTimes() + "  展示上限=" + finalConfig.getAdShowCountLimit());
            if (eventListener != null) {
                eventListener.onError(TaErrorCode.ERROR_AD_IMPRESSION_LIMIT);
            }
            return;
        }

        // The offline or skip-cache path sends no online request. The request timer still runs, so
        // the cache attempt is bounded too.
        if (triggerNetState == 1 || skipCache) {
            SdkLogger.getInstance().d("ssp", "judge load offline, isOfflineAdEnable " + finalConfig.isOfflineAdEnable());
            startRequestTimer();
            // The online request is marked finished so that fallbacks do not wait for it.
            onlineRequestStatus = 2; //无网不走正常广告请求逻辑
            if (tryLoadCacheAd()) {
                return;
            }
            if (eventListener != null) {
                eventListener.onError(TaErrorCode.ERROR_NETWORK_NOT_CONNECTED);
            }
            return;
        }

        // The request is sent before the status is set to 1. A refused request fails the load at
        // once.
        if (!requestController.request(buildImpBean(), codeSeatConfig)) {
            eventListener.onError(TaErrorCode.ERROR_UNKNOWN);
            return;
        }

        onlineRequestStatus = 1;
        startRequestTimer();
        final int fillTimeout = finalConfig.getFillTimeoutDuration();
        SdkLogger.getInstance().d("BaseAd", "fillTimeoutDuration is " + fillTimeout);
        // A positive timeout starts the fill timer, which brings the fallback forward. With 0, or
        // in cross-level mode, the cache loads in parallel right away. A negative timeout waits
        // for the online outcome before trying the cache.
        if (fillTimeout > 0) {
            startFillTimer(fillTimeout);
        }
        if (fillTimeout == 0 || crossLevelComparison) {
            tryLoadCacheAd();
        }
    }

    /**
     * Wires the internal listeners. Both hold the ad weakly.
     */
    public BaseAd(int codeSeatType, String codeSeatId) {
        this.codeSeatType = codeSeatType;
        this.codeSeatId = codeSeatId;
        responseHandler = new ResponseHandler(this);
        eventListener = new AdEventListener(this);
        requestController = new RequestController(this.codeSeatId);
        requestController.setResponseListener(responseHandler);
        loadStateHolder = new LoadStateHolder();
    }

    /**
     * Funnels every lifecycle event. It holds the ad weakly and drops events once the ad is
     * collected. Tracking and hooks run on the calling thread, and only the app listener call is
     * posted to the main thread.
     */
    public static class AdEventListener extends AdListener {
        final WeakReference<BaseAd> adRef;

        /**
         * Returns the first loaded ad, or null when there are none.
         */
        private AdsDTO getFirstAd(BaseAd baseAd) {
            return baseAd.getAds() != null && baseAd.getAds().size() > 0 ? baseAd.getAds().get(0) : null;
        }


        @Override
        public void onNativeAdClick(final TaNativeInfo nativeInfo) {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            baseAd.onClicked();

            // The listener is captured before posting, so a listener cleared by destroy afterwards
            // still receives this call.
            final AdListener listener = baseAd.adListener;
            if (listener != null) {
                SdkLogger.getInstance().d("ssp", "code seat id is " + baseAd.codeSeatId + ": onNativeAdClick");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onNativeAdClick(nativeInfo);
                    }
                });
            }
        }

        @Override
        public void onNativeAdShow(final TaNativeInfo nativeInfo) {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            if (nativeInfo != null) {
                // A show without native info skips exposure tracking.
                baseAd.trackExposure(nativeInfo.getAdItem());
            }
            baseAd.onShown();
            // Decremented on every show, even when no app listener is set.
            baseAd.pendingShowCount.decrementAndGet();
            //声明周期已进入展示则不在通知广告展示了
            final AdListener listener = baseAd.adListener;
            // Once status 6 is reached, further shows are not forwarded. With
            // setPendingShowCount(2), the first show drops the count to 1 and is forwarded. The
            // second drops it to 0, sets status 6 and is still forwarded. A third is dropped.
            // Without an app listener, status 6 is never set here.
            if (listener != null && baseAd.loadStatus != 6) {
                if (baseAd.pendingShowCount.get() <= 0) {
                    baseAd.loadStatus = 6;
                }
                CommonLogUtil.Log().d("ssp", "onNativeAdShow");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onNativeAdShow(nativeInfo);
                    }
                });
            }
        }

        @Override
        public void onAdClosed(final TaNativeInfo nativeInfo) {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            baseAd.onClosed();
            AthenaTracker.trackSspCloseAd(getFirstAd(baseAd));
            final AdListener listener = baseAd.adListener;
            if (listener != null) {
                SdkLogger.getInstance().d("ssp", "code seat id is " + baseAd.codeSeatId + ": native onAdClosed");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClosed(nativeInfo);
                    }
                });
            }
        }

        AdEventListener(BaseAd ad) {
            adRef = new WeakReference<>(ad);
        }

        /**
         * Final failure path. It stops both timers, tracks the failure with the cache status and
         * the error code (-1 for a null error), and sets status 3 for bidding or 5 otherwise. It
         * then posts onBiddingFailed or onError to the app listener.
         */
        @Override
        public void onError(final TaErrorCode error) {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            baseAd.cancelRequestTimer();
            baseAd.fillTimer.cancelTimeTask();
            long fillEndTime = System.currentTimeMillis();
            long fillTime = fillEndTime - baseAd.loadStartTime;
            baseAd.onErrorCode(error);
            baseAd.trackFillResult(null, fillTime, baseAd.cacheStatus, error == null ? -1 : error.getErrorCode());
            final AdListener listener = baseAd.adListener;
            if (baseAd.isBidding) {
                baseAd.loadStatus = 3;
            } else {
                baseAd.loadStatus = 5;
            }
            if (listener != null) {
                if (null != error) {
                    SdkLogger.getInstance().d("BaseAd", "code seat id is " + baseAd.codeSeatId + ": fill error ," + "adErrorCode: =" + error.getErrorCode() + "  adError：=" + error.getErrorMessage());
                }
                if (baseAd.isBidding) {
                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            listener.onBiddingFailed(error);
                        }
                    });
                } else {
                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            listener.onError(error);
                        }
                    });
                }
            }
            int errorCode = error == null ? 0 : error.getErrorCode();
            // Error code 4011 additionally triggers a configuration request with argument 3.
            if (errorCode == 4011) {
                SdkLogger.getInstance().d("ssp", "code seat id is " + baseAd.codeSeatId + ": fill error ," +
                        "adErrorCode: =" + errorCode + " ----> send cloud config request");
                CloudConfigRequester.getInstance().request(3);
            }
        }

        /**
         * Setting status 7 makes isLoadDelivered true, so any online, cache or default result that
         * arrives later is ignored. The timeout is tracked as 4001.
         */
        @Override
        public void onTimeOut() {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            baseAd.loadStatus = 7;
            baseAd.trackFillResult(null, System.currentTimeMillis() - baseAd.loadStartTime, null, 4001);
            baseAd.notifyTimeOut();
        }

        @Override
        public void onAdLoaded(final List<TaNativeInfo> adItemInfoList) {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            final AdListener listener = baseAd.adListener;
            long fillEndTime = System.currentTimeMillis();
            final long fillTime = fillEndTime - baseAd.loadStartTime;
            // Success tracking uses the ads now stored by the subclass; fillAds has already run in
            // onAdsLoaded.
            baseAd.trackFillResult(baseAd.getAds(), fillTime, null, 0);
            SdkLogger.getInstance().d("BaseAd", "code seat id is " + baseAd.codeSeatId + ": fill success ," + "fill time is ------》" + fillTime);
            if (listener != null) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdLoaded(adItemInfoList);
                    }
                });
            }
            baseAd.logFillSuccess();
        }

        /**
         * Used for slot types other than 1 and 6. It tracks the fill the same way as the list
         * version.
         */
        @Override
        public void onAdLoaded() {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            final AdListener listener = baseAd.adListener;
            long fillEndTime = System.currentTimeMillis();
            final long fillTime = fillEndTime - baseAd.loadStartTime;
            baseAd.trackFillResult(baseAd.getAds(), fillTime, null, 0);
            SdkLogger.getInstance().d("BaseAd", "code seat id is " + baseAd.codeSeatId + ": fill success ," + "fill time is ------》" + fillTime);
            if (listener != null) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdLoaded();
                    }
                });
            }
            baseAd.logFillSuccess();
        }

        @Override
        public void onAdClicked() {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            baseAd.onClicked();
            final AdListener listener = baseAd.adListener;

            if (listener != null) {
                SdkLogger.getInstance().d("ssp", "code seat id is " + baseAd.codeSeatId + ": onAdClicked");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClicked();
                    }
                });
            }
        }

        @Override
        public void onRewarded() {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }

            // The reward is tracked against the first loaded ad, which is null when none are
            // stored.
            AdsDTO ad = getFirstAd(baseAd);
            AthenaTracker.trackRewarded(ad);

            final AdListener listener = baseAd.adListener;
            if (listener != null) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onRewarded();
                    }
                });
            }
        }

        @Override
        public void onAdClosed(final TBannerView bannerView) {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            baseAd.onClosed();
            AdsDTO ad = getFirstAd(baseAd);
            // Also passes the banner's close type to tracking, or null when there is no banner
            // view.
            AthenaTracker.trackSspCloseAd(ad, bannerView != null ? bannerView.getCloseTypeUsedForTrack() : null);
            final AdListener listener = baseAd.adListener;
            if (listener != null) {
                SdkLogger.getInstance().d("ssp", "code seat id is " + baseAd.codeSeatId + ": banner onAdClosed");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClosed(bannerView);
                    }
                });
            }
        }

        @Override
        public void onAdClosed() {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            baseAd.onClosed();
            AdsDTO ad = getFirstAd(baseAd);
            AthenaTracker.trackSspCloseAd(ad);
            final AdListener listener = baseAd.adListener;
            if (listener != null) {
                SdkLogger.getInstance().d("ssp", "code seat id is " + baseAd.codeSeatId + ": onAdClosed");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdClosed();
                    }
                });
            }
        }

        @Override
        public void onAdShow() {
            BaseAd baseAd = adRef.get();
            if (baseAd == null) {
                return;
            }
            // Passing null makes trackExposure use the first loaded ad. The rest follows the same
            // show counting as onNativeAdShow.
            baseAd.trackExposure(null);
            baseAd.onShown();
            baseAd.pendingShowCount.decrementAndGet();
            //声明周期已进入展示则不在通知广告展示了
            final AdListener listener = baseAd.adListener;
            if (listener != null && baseAd.loadStatus != 6) {
                if (baseAd.pendingShowCount.get() <= 0) {
                    baseAd.loadStatus = 6;
                }
                CommonLogUtil.Log().d("ssp", "onAdShow");
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdShow();
                    }
                });
            }
        }

        /**
         * Only forwards the show error to the app listener. No status change or tracking happens
         * here.
         */
        @Override
        public void onAdShowError(final TaErrorCode taErrorCode) {
            BaseAd baseAd = adRef.get();

            if (baseAd == null) {
                return;
            }
            final AdListener listener = baseAd.adListener;
            if (listener != null) {
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        listener.onAdShowError(taErrorCode);
                    }
                });
            }
        }
    }
}
