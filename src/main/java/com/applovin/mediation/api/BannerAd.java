/*
 * Runs one banner load across several mediation adapters listed in a JSON array and reports a
 * single result to the caller's listener. loadAd refuses overlapping calls and resets per-request
 * state. If the requested ecpm has dropped below the last one, it picks from ads the adapters
 * already hold. Otherwise every adapter reloads in parallel by reflection, and each adapter's
 * result, or a delayed timeout, feeds processLoaded, which counts reports and then picks the best
 * entry by the ecpm rules. isLoading, callbackExecuted and requestSeq tie these paths together,
 * and every finished path ends in resetAfterLoadFinish so the next loadAd can start.
 */
package com.applovin.mediation.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.applovin.mediation.AdapterUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.yg.ad.ReflectionHelper;

import logging.DebugLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Banner 广告控制：
 * - 并行加载
 * - ECPM 比较
 * - 展示与缓存
 * - 超时 & 状态管理
 *
 * 核心功能：
 * - 处理 banner 广告加载流程（加载、缓存检查等）
 * - 维护并行加载状态与超时控制
 * - 使用反射调用适配器方法，实现广告展示与 ECPM 评估
 * </p>
 */
public class BannerAd {
    /** 日志标签 */
    private static final String TAG = "MaxAdapterBannerAd";

    /** 上次加载的 ECPM，用于判断是否重新加载 */
    private double lastEcpm;
    /** 已加载的广告源数量 */
    private int loadedCount;
    /** 并行加载是否成功 */
    private boolean loadSuccess;
    /** 正在使用的并行广告源数组 */
    private JSONArray adapters;
    /** 超时处理器，用于并行加载超时控制 */
    private final Handler timeoutHandler;
    /** 加载标志位，标识 banner 是否正在加载 */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    /** 超时标志位，标识本次加载是否已超时 */
    private final AtomicBoolean isTimeOut = new AtomicBoolean(false);
    /** 标记回调是否已执行，防止重复回调 */
    private final AtomicBoolean callbackExecuted = new AtomicBoolean(false);
    /** 请求序号，用于忽略之前请求的回调 */
    private final AtomicInteger requestSeq = new AtomicInteger(0);

    /**
     * 默认无参构造方法
     * <p>内部创建 {@link Handler} 实例，用于后续的超时计时与延迟任务</p>
     */
    public BannerAd() {
        // 主线程 Handler，用于 banner 加载超时控制
        timeoutHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 构造方法（注入外部 Handler）
     *
     * @param timeoutHandler 用于 banner 加载超时控制的 Handler 实例
     */
    public BannerAd(Handler timeoutHandler) {
        // The injected handler decides which looper runs the timeout task, and it is the handler
        // whose pending work resetAfterLoadFinish clears.
        this.timeoutHandler = timeoutHandler;
    }

    /**
     * <p>
     * 处理并行加载后返回的广告源列表，按规则评估 ECPM，返回最优广告信息。
     *
     * 业务规则：
     * <ul>
     *   <li>低于期望 ECPM 的广告源不参与比较</li>
     *   <li>若 TP 平台 ECPM > XM ECPM * 1.01 且 > 当前最高，则选择 TP</li>
     *   <li>其它平台需严格高于当前最高值</li>
     *   <li>比价结果写入日志</li>
     * </ul>
     * </p>
     *
     * @param adapters 广告源列表（{@link JSONArray} 类型），包含各平台广告信息
     * @param ecpm     当前期望的 ECPM，用于判断候选广告是否达标
     * @return 最优 ECPM 对应的广告信息（{@link JSONObject}），若无符合条件的广告则返回 {@code null}
     */
    private JSONObject adLoadFinishFuncV2(JSONArray adapters, double ecpm) {
        // 最优广告对象
        JSONObject best = null;
        // 最高 ECPM
        double bestEcpm = 0.0;
        // 当前最佳平台名称
        String bestPlatform = "";
        // 当前最佳广告是否为原生类型
        boolean bestIsNative = false;
        // XM 平台的 ECPM，用于与 TP 平台进行对比
        double xmEcpm = 0.0;

        // Two passes are needed because the tp rule compares against the highest qualifying xm
        // ecpm, which must be known before any tp entry is judged, whatever the array order.
        try {
            //region 第一遍循环：找到XM平台ecpm
            for (int i = 0; i < adapters.length(); i++) {
                JSONObject curData = adapters.getJSONObject(i);
                // The value is discarded, but getString still throws when "type" is missing, which
                // sends the method to the catch block.
                curData.getString("type");
                boolean isNative = curData.getBoolean("isNative");
                // Each entry holds the adapter instance itself under the "Class" key, not a class
                // name.
                MediationAdapterBase adapter = (MediationAdapterBase) curData.get("Class");
                String curPlatform = curData.getString("name");
                if ("xm".equalsIgnoreCase(curPlatform)) {
                    String methodName = "getCurrentBannerAdEcpm";
                    if (isNative) {
                        methodName = "getCurrentNativeBannerAdEcpm";
                    }
                    // Native entries ask the native getter. xmEcpm keeps the highest xm value at
                    // or above the floor, and stays 0.0 if none qualifies; for example, with floor
                    // 1.0 and xm values 0.8 and 2.0, xmEcpm becomes 2.0.
                    Double tmpEcpm = (Double) ReflectionHelper.callMethod(adapter, methodName, Double.class);
                    if (tmpEcpm >= ecpm && tmpEcpm > xmEcpm) {
                        xmEcpm = tmpEcpm;
                    }
                }
            }
            //endregion

            //region 第二遍循环：找到最高ecpm
            for (int i = 0; i < adapters.length(); i++) {
                JSONObject curData = adapters.getJSONObject(i);
                String curType = curData.getString("type");
                boolean isNative = curData.getBoolean("isNative");
                MediationAdapterBase adapter = (MediationAdapterBase) curData.get("Class");
                String curPlatform = curData.getString("name");
                boolean isTp = "tp".equalsIgnoreCase(curPlatform);
                boolean isXm = "xm".equalsIgnoreCase(curPlatform);

                String methodName = "getCurrentBannerAdEcpm";
                if (isNative) {
                    methodName = "getCurrentNativeBannerAdEcpm";
                }
                Double tmpEcpm = (Double) ReflectionHelper.callMethod(adapter, methodName, Double.class);
                // Entries under the floor are skipped completely: they can neither win nor produce
                // a log message.
                if (tmpEcpm < ecpm) {//如果平台的ecpm小于预测的ecpm，不纳入计算之内
                    continue;
                }

                // The preset text is kept only when a tp entry wins while the current best is xm;
                // every other branch below either clears or replaces it.
                String betReason = "TP价值超过了XM价值的1%-比价胜出";
                // 找最高价：tp需超过xm的1%且高于当前最高，其它平台需高于当前最高
                boolean wins = isTp ? (tmpEcpm > xmEcpm * 1.01 && tmpEcpm > bestEcpm) : tmpEcpm > bestEcpm;
                if (wins) {
                    // Any winner other than a tp replacing an xm best has no message to log.
                    if (!isTp || !"xm".equalsIgnoreCase(bestPlatform)) {
                        betReason = "";
                    }
                    // 记录当前 胜出的最高利润广告
                    bestEcpm = tmpEcpm;
                    best = curData;
                    bestPlatform = curPlatform;
                    bestIsNative = isNative;
                } else if (bestEcpm > 0.0) {
                    // A tp that loses to an xm best gets the message saying it did not clear the
                    // 1% margin.
                    if (isTp && "xm".equalsIgnoreCase(bestPlatform)) {
                        betReason = "TP价值没有超过XM价值的1%-比价失败";
                    } else if (!isXm || !"tp".equalsIgnoreCase(bestPlatform)) {
                        betReason = curPlatform + "-" + (isNative ? "原生" : "默认") + curType + "比价失败-另一个平台-"
                                + bestPlatform + "-" + (bestIsNative ? "原生" : "默认") + curType;
                    }
                } else {
                    // No win and no best yet, for example a tp under xmEcpm*1.01 seen first,
                    // produces no message.
                    betReason = "";
                }

                // Only non-empty reasons reach log() and DebugLogger.logEvent.
                if (!TextUtils.isEmpty(betReason)) {
                    log("bidevent：" + betReason);
                    DebugLogger.logEvent(betReason);
                }
            }
            // endregion
        } catch (Exception exception) {
            // Any JSON, cast or reflection error stops the scan, and whatever best held at that
            // moment is returned.
            exception.printStackTrace();
        }
        // Null when the array is empty or every entry is below the floor.
        return best;
    }

    /**
     * <p>
     * 根据广告信息通过反射从对应适配器获取广告视图 {@link View}。
     *
     * @return 广告View
     */
    private View getAdViewFromCache(JSONObject adInfo) throws Exception {
        // The native flag picks the view getter the same way it picks the ecpm getter, so the
        // returned view belongs to the ad whose ecpm won.
        MediationAdapterBase adapter = (MediationAdapterBase) adInfo.get("Class");
        boolean isNative = adInfo.getBoolean("isNative");
        String methodName = "getBannerAdView";
        if (isNative) {
            methodName = "getNativeBannerAdView";
        }
        return (View) ReflectionHelper.callMethod(adapter, methodName, View.class);
    }

    /**
     * <p>处理缓存广告逻辑：有缓存且满足条件时直接回调加载成功，否则回调加载失败。</p>
     *
     * @param adapters     广告源列表
     * @param ecpm         当前期望的 ECPM
     * @param customParams 自定义参数
     * @param listener     加载回调监听器，用于通知成功或失败
     */
    private void handleCachedAd(JSONArray adapters,
                                double ecpm,
                                Bundle customParams,
                                MaxAdViewAdapterListener listener) {//在已缓存的banner广告中按ecpm选择
        try {
            // No adapter is asked to load on this path. Only the ecpm values the adapters report
            // right now are compared against the floor.
            JSONObject adInfo = adLoadFinishFuncV2(adapters, ecpm);
            log("Cache check: " + ((adInfo == null) ? "no" : "has") + " ad matching #ecpm=" + ecpm +
                    (adInfo == null ? "" : "adInfo=" + adInfo));
            if (adInfo != null) {
                // The caller receives the chosen adapter's current view together with the
                // request's own custom parameters.
                listener.onAdViewAdLoaded(getAdViewFromCache(adInfo), customParams);
            } else {
                listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            }
            // Marks the callback as done, drops the pending timer and frees isLoading, so the next
            // loadAd is accepted.
            resetAfterLoadFinish();
        } catch (Exception e) {
            log("Cache handle error: " + e.getMessage());
            e.printStackTrace();
            // Parse or reflection failures are reported as BAD_REQUEST, unlike an empty result,
            // which is NO_FILL.
            listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    /**
     * <p>处理重载逻辑：启动超时计时并重新加载所有广告源。</p>
     *
     * @param adapters     广告源列表
     * @param ecpm         当前期望的 ECPM
     * @param parameters   Applovin 的响应参数
     * @param maxAdFormat  广告格式
     * @param activity     当前上下文 Activity
     * @param listener     加载回调
     * @param customParams 自定义参数
     * @throws JSONException 如果 adapters 中的数据非法
     */
    private void handleReload(JSONArray adapters,
                              double ecpm,
                              MaxAdapterResponseParameters parameters, MaxAdFormat maxAdFormat, Activity activity,
                              MaxAdViewAdapterListener listener,
                              Bundle customParams)
            throws JSONException {
        // 各广告源加载成功/失败或超时时触发。
        final int seq = requestSeq.get();
        // seq is captured before the runnable is built. If a later loadAd has incremented
        // requestSeq through resetLoadState, calls from this older request are ignored instead of
        // counted.
        Runnable onLoaded = () -> {
            // 重复回调由 callbackExecuted 标记位拦截。
            if (seq != requestSeq.get()) return;
            // Every report from the current request, success, failure or timeout, goes through
            // processLoaded, which decides whether the load is finished.
            processLoaded(adapters, ecpm, listener, customParams);
        };
        // 包装 listener，加载结果交给 onLoaded，其它事件转发给原始 listener
        MaxAdViewAdapterListener adapterListener = createAdapterListener(onLoaded, listener);
        // 超时后视为加载完成
        setupTimeout(onLoaded);
        // The timer is posted before any adapter starts. If all adapters report synchronously, the
        // resetAfterLoadFinish that follows can still remove it.
        loadAllAdapters(adapters, parameters, maxAdFormat, activity, adapterListener, customParams);
    }

    /**
     * 创建包装后的广告事件监听器，委派至 Runnable 回调并转发给原始监听器
     */
    private MaxAdViewAdapterListener createAdapterListener(Runnable onLoaded,
                                                           MaxAdViewAdapterListener originalListener) {
        // A separate capture of the sequence lets the wrapper set loadSuccess only for the request
        // it was created for.
        final int seq = requestSeq.get();
        return new MaxAdViewAdapterListener() {

            @Override
            public void onAdViewAdLoadFailed(MaxAdapterError error) {
                log("[Banner] onAdViewAdLoadFailed: " + error.getErrorMessage());
                // A failed adapter still counts toward completion, but it leaves loadSuccess
                // unchanged.
                onLoaded.run();
            }

            @Override
            public void onAdViewAdClicked() {
                log("[Banner] onAdViewAdClicked");
                // Events other than load results pass straight through. Load results never reach
                // the caller directly, only through processLoaded.
                originalListener.onAdViewAdClicked();
            }

            @Override
            public void onAdViewAdCollapsed() {
                log("[Banner] onAdViewAdCollapsed");
                originalListener.onAdViewAdCollapsed();
            }

            @Override
            public void onAdViewAdDisplayFailed(MaxAdapterError error) {
                log("[Banner] onAdViewAdDisplayFailed: " + error.getErrorMessage());
                originalListener.onAdViewAdDisplayFailed(error);
            }

            @Override
            public void onAdViewAdDisplayed() {
                log("[Banner] onAdViewAdDisplayed");
                originalListener.onAdViewAdDisplayed();
            }

            @Override
            public void onAdViewAdExpanded() {
                log("[Banner] onAdViewAdExpanded");
                originalListener.onAdViewAdExpanded();
            }

            @Override
            public void onAdViewAdHidden() {
                log("[Banner] onAdViewAdHidden");
                originalListener.onAdViewAdHidden();
            }

            @Override
            public void onAdViewAdLoaded(View adView) {
                log("[Banner] onAdViewAdLoaded");
                // Success is recorded only for the current request, then counted as one report.
                if (seq == requestSeq.get()) loadSuccess = true;
                onLoaded.run();
            }

            @Override
            public void onAdViewAdClicked(@Nullable Bundle extraInfo) {
                log("[Banner] onAdViewAdClicked (with bundle)");
                originalListener.onAdViewAdClicked(extraInfo);
            }

            @Override
            public void onAdViewAdCollapsed(@Nullable Bundle extraInfo) {
                log("[Banner] onAdViewAdCollapsed (with bundle)");
                originalListener.onAdViewAdCollapsed(extraInfo);
            }

            @Override
            public void onAdViewAdDisplayFailed(MaxAdapterError error, @Nullable Bundle extraInfo) {
                log("[Banner] onAdViewAdDisplayFailed (with bundle): " + error.getErrorMessage());
                originalListener.onAdViewAdDisplayFailed(error, extraInfo);
            }

            @Override
            public void onAdViewAdDisplayed(@Nullable Bundle extraInfo) {
                log("[Banner] onAdViewAdDisplayed (with bundle)");
                originalListener.onAdViewAdDisplayed(extraInfo);
            }

            @Override
            public void onAdViewAdExpanded(@Nullable Bundle extraInfo) {
                log("[Banner] onAdViewAdExpanded (with bundle)");
                originalListener.onAdViewAdExpanded(extraInfo);
            }

            @Override
            public void onAdViewAdHidden(@Nullable Bundle extraInfo) {
                log("[Banner] onAdViewAdHidden (with bundle)");
                originalListener.onAdViewAdHidden(extraInfo);
            }

            @Override
            public void onAdViewAdLoaded(View adView, @Nullable Bundle extraInfo) {
                log("[Banner] onAdViewAdLoaded (with bundle)");
                // Same as the variant without a Bundle: success is flagged only for the current
                // sequence, then counted.
                if (seq == requestSeq.get()) loadSuccess = true;
                onLoaded.run();
            }
        };
    }

    /**
     * <p>加载所有广告源：通过反射依次对每个 mediation adapter 发起加载。</p>
     *
     * @param adapters     广告源列表
     * @param parameters   Applovin 的响应参数
     * @param maxAdFormat  广告格式
     * @param activity     当前上下文 Activity
     * @param listener     加载回调
     * @param customParams 自定义参数
     */
    private void loadAllAdapters(JSONArray adapters,
                                 MaxAdapterResponseParameters parameters, MaxAdFormat maxAdFormat, Activity activity,
                                 MaxAdViewAdapterListener listener,
                                 Bundle customParams) throws JSONException {
        // The same customParams Bundle is written for each entry before that entry's adapter
        // starts, so later entries overwrite "id". After the loop it holds the last entry's
        // values.
        for (int i = 0; i < adapters.length(); i++) {
            JSONObject adInfo = adapters.getJSONObject(i);
            // 写入广告ID
            customParams.putString("id", adInfo.getString("id"));
            // 写入上一次请求的ecpm
            customParams.putDouble("ecpm", lastEcpm);
            // 标记为重新加载
            customParams.putBoolean("isReload", true);

            String className = adInfo.getString("className");
            MediationAdapterBase adapter = (MediationAdapterBase) adInfo.get("Class");

            log("[" + className + "] start loading");

            // Native entries start loadNativeBannerAd, and others start loadAdViewAd; both are
            // called with the same four-argument signature.
            boolean isNative = adInfo.getBoolean("isNative");
            String methodStr = "loadAdViewAd";
            if (isNative) {
                methodStr = "loadNativeBannerAd";
            }
            // The reflective lookup depends on these types matching the declared parameter list of
            // the adapter method.
            Class<?>[] paramTypes = new Class<?>[]{MaxAdapterResponseParameters.class, MaxAdFormat.class, Activity.class, MaxAdViewAdapterListener.class};
            ReflectionHelper.startMethod(adapter, methodStr, paramTypes, parameters, maxAdFormat, activity, listener);
        }
    }

    /**
     * 设置并启动超时计时器，超时后将触发 onLoaded 处理逻辑（视为加载完成）
     */
    private void setupTimeout(Runnable onLoaded) {
        // isTimeOut is set before onLoaded runs, so processLoaded finishes even if some adapters
        // never reported. The timeout run also adds one to loadedCount.
        timeoutHandler.postDelayed(() -> {
            log("Banner load timeout!");
            isTimeOut.set(true);
            onLoaded.run();
        }, AdapterUtils.BANNER_LOAD_TIMEOUT_SEC * 1000L);
    }

    /**
     * <p>处理单个广告源加载完成后的回调：统计加载进度并在所有源加载完成或超时后，选择最优广告进行回调。</p>
     *
     * @param adapters     广告源列表
     * @param ecpm         当前期望的 ECPM
     * @param listener     加载回调
     * @param customParams 自定义参数
     */
    private void processLoaded(JSONArray adapters,
                               double ecpm,
                               MaxAdViewAdapterListener listener,
                               Bundle customParams) {
        // Once a result has been sent, late reports return here without counting.
        if (callbackExecuted.get()) return; // 防止重复回调
        try {
            int adsCount = adapters.length();
            // Counts reports, not distinct adapters, and the timeout counts as a report too.
            loadedCount++;
            log("Loaded progress: " + loadedCount + "/" + adsCount + " #timeout:" + isTimeOut.get());
            // The compareAndSet lets only one caller report. With 3 adapters, the third report
            // reaches 3>=3 and reports; with a timeout after 1 report, isTimeOut alone triggers
            // it.
            if ((loadedCount >= adsCount || isTimeOut.get()) && callbackExecuted.compareAndSet(false, true)) {
                log("Load finish! Success: " + loadSuccess);
                if (loadSuccess) {
                    // loadSuccess only says that at least one adapter of this request reported
                    // loaded. The view still comes from whichever entry wins the ecpm comparison
                    // across all entries.
                    listener.onAdViewAdLoaded(getAdViewFromCache(adLoadFinishFuncV2(adapters, ecpm)), customParams);
                } else {
                    listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                }
                resetAfterLoadFinish();
            }
        } catch (Exception e) {
            log("Process loaded error: " + e.getMessage());
            e.printStackTrace();
            // Errors while choosing or fetching the view are reported as BAD_REQUEST, and the load
            // state is released.
            listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    /**
     * 加载流程的收尾处理：重置状态并移除延迟任务，防止重复处理
     */
    private void resetAfterLoadFinish() {
        // Setting the flag here as well makes late reports from this request exit at
        // processLoaded's first check.
        callbackExecuted.set(true);
        // The null token removes every callback and message pending on this handler, including the
        // timeout task.
        timeoutHandler.removeCallbacksAndMessages(null);
        isLoading.set(false);
    }

    /**
     * <p>重置加载状态：为新一轮加载清空计数、超时标记和广告源列表。</p>
     */
    private void resetLoadState() {
        // Clears per-request counters. The requestSeq increment below invalidates runnables and
        // wrapped listeners created for earlier requests.
        loadedCount = 0;
        loadSuccess = false;
        // loadAd assigns the new array right after this reset.
        adapters = null;
        isTimeOut.set(false);
        requestSeq.incrementAndGet();
        callbackExecuted.set(false);
    }

    /**
     * <p>检查是否需要重新加载广告。</p>
     *
     * @param ecpm 当前期望的 ECPM
     * @return 期望 ECPM 不低于上次加载的 ECPM 时返回 {@code true}，否则返回 {@code false}
     */
    private boolean checkLastEcpm(double ecpm) {
        // lastEcpm starts at 0.0, so the first load reloads for any non-negative ecpm. With
        // lastEcpm 2.0, an ecpm of 1.5 uses the cache, while 2.0 or more reloads.
        return ecpm >= lastEcpm;
    }

    /**
     * <p>
     * 加载 Banner 广告的入口方法，通过解析 adParams 中的 "adapters" 字段，
     * 执行反射调用加载候选广告源，
     * 并在加载完成后基于 ECPM 策略选择最优广告。
     * 若 ecpm 不低于上次的 ecpm，则重新加载所有广告源，否则从缓存中选择。
     * </p>
     */
    public void loadAd(MaxAdapterResponseParameters parameters, MaxAdFormat maxAdFormat, Activity activity,
                       MaxAdViewAdapterListener listener, JSONObject adParams) {
        // The custom parameters are read before the duplicate check and are reused as the Bundle
        // handed back with a loaded view.
        Bundle customParams = parameters.getCustomParameters();
        // 防止重复加载
        if (!isLoading.compareAndSet(false, true)) {
            // A call made while another load is in progress fails at once and leaves the running
            // load's state untouched.
            log("Banner is loading (duplicate request)");
            listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }

        log("loadBannerAd " + " #Parameters:" + adParams);
        try {
            if (!adParams.has("adapters")) {
                // handleLoadFailed frees isLoading. No state was reset yet, so nothing else needs
                // undoing.
                handleLoadFailed(listener, MaxAdapterError.BAD_REQUEST, "No adapters in params");
                return;
            }
            // 获取ecpm
            double ecpm = adParams.optDouble("ecpm", AdapterUtils.ADAPTER_DEFAULT_ECPM);
            // 每次重新加载状态
            resetLoadState();
            // 获取所有并行广告源
            adapters = adParams.getJSONArray("adapters");

            // ecpm 不低于上次时重新加载，否则命中缓存
            boolean isReload = checkLastEcpm(ecpm);
            // lastEcpm still holds the previous request's value at this point.
            log("loadAd #ecpm:" + ecpm + " #lastEcpm:" + lastEcpm + " #isReload:" + isReload);
            // The cache path leaves lastEcpm unchanged, so a later request at or above it triggers
            // a reload again.
            if (!isReload) {// 直接走缓存
                handleCachedAd(adapters, ecpm, customParams, listener);
            } else { // 各种广告源都需要重新走mediation
                // 记录上一次请求的ecpm
                lastEcpm = ecpm;
                // lastEcpm is updated before the reload, so loadAllAdapters writes the current
                // ecpm into each adapter's Bundle.
                handleReload(adapters, ecpm, parameters, maxAdFormat, activity, listener, customParams);
            }
        } catch (Exception e) {
            log("Init error: " + e.getMessage());
            e.printStackTrace();
            // After reporting the failure, resetAfterLoadFinish also clears any posted timer and
            // marks the callback done, so late reports are ignored.
            handleLoadFailed(listener, MaxAdapterError.BAD_REQUEST, "Init failed: " + e.getMessage());
            resetAfterLoadFinish();
        }
    }

    /**
     * 加载失败的统一处理：记录日志并回调失败，同时重置加载状态
     */
    private void handleLoadFailed(MaxAdViewAdapterListener listener,
                                  MaxAdapterError error,
                                  String msg) {
        // Only isLoading is cleared below: the timer, callbackExecuted and the counters keep their
        // values.
        log("Load failed: " + msg);
        listener.onAdViewAdLoadFailed(error);
        isLoading.set(false);
    }

    /**
     * The body is empty, so log() output is dropped. Only DebugLogger.logEvent in
     * adLoadFinishFuncV2 actually records anything.
     */
    private void log(String msg) {}
}
