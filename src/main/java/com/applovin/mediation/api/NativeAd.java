/*
 * Loads a native ad from several mediation adapters listed in a JSON config and renders the one
 * whose reported eCPM is highest and at least the requested value. loadAd holds the isLoading
 * lock, resets per-request state, and then either picks from adapters already loaded (requested
 * eCPM below lastEcpm) or asks every adapter to load again. During a reload, each adapter
 * callback, each load exception and the optional timeout run one shared completion runnable. That
 * runnable counts signals and, once all adapters have reported or the timeout fired, delivers one
 * result. A generation counter keeps signals from an earlier request away from the current one,
 * and resetAfterLoadFinish releases the lock and cancels pending timeouts.
 */
package com.applovin.mediation.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.applovin.mediation.AdapterUtils;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.yg.ad.ReflectUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native Ad 聚合加载工具类
 * 核心：调度广告源加载、ECPM校验、缓存管控、超时控制、结果回调
 */
public class NativeAd {

    private static final String TAG = "NativeAd";
    // 原子变量保证多线程安全
    private final AtomicBoolean isLoading = new AtomicBoolean(false); // 加载中锁
    /**
     * Counts completion signals (load success, load failure, load exception or timeout) that reach
     * processLoaded before the result is delivered; it is compared with the adapter count.
     */
    private final AtomicInteger loadedCount = new AtomicInteger(0); // 已加载广告源数量
    private final AtomicBoolean isTimeOut = new AtomicBoolean(false); // 加载超时标记
    private final AtomicBoolean callbackExecuted = new AtomicBoolean(false); // 回调执行标记（防重复回调）
    /**
     * Incremented once per accepted request in resetLoadState; closures capture its value so
     * signals from an older request can be told apart.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger(0); // 加载批次编号
    // 超时处理器
    private final Handler timeoutHandler;

    /**
     * Starts at 0.0, so the first request with a non-negative eCPM always takes the reload path;
     * it changes only when a reload starts.
     */
    private double lastEcpm; // 上一次重新加载时的ECPM（缓存校验用）
    private volatile boolean loadSuccess; // 加载成功标记（跨线程可见）
    /**
     * Each entry is expected to hold string fields "id" and "className" and a MediationAdapterBase
     * instance under "Class".
     */
    private JSONArray adapters; // 广告源适配器列表

    /**
     * 日志输出封装（空实现）
     *
     * @param message 日志内容
     */
    private void log(String message) {
    }

    /**
     * 构造函数：初始化超时处理器（绑定主线程）
     */
    public NativeAd() {
        // Binding to the main looper makes the timeout runnable run on the main thread whatever
        // thread calls loadAd.
        timeoutHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * V2版本：广告加载完成后筛选符合条件的广告
     * 筛选规则：ECPM >= 实时出价 且 ECPM最大
     *
     * @param adParams 原始广告参数数组
     * @param desiredEcpm 实时出价
     * @return 筛选后的最优广告信息
     */
    private JSONObject adLoadFinishFuncV2(JSONArray adParams, double desiredEcpm) {
        JSONObject result = null;
        // Because maxEcpm starts at 0 and the test is strict, an adapter reporting 0 or less is
        // never chosen, even when desiredEcpm is 0.
        double maxEcpm = 0;
        try {
            for (int i = 0; i < adParams.length(); i++) {
                JSONObject jObject = adParams.getJSONObject(i);
                // 反射获取广告源当前ECPM
                Double ecpm = (Double) ReflectUtils.invokeForResult((MediationAdapterBase) jObject.get("Class"),
                        "getCurrentNativeAdEcpm", Double.class);
                if (ecpm == null) continue;
                // 筛选条件：达到实时出价 且 ECPM更大
                if (ecpm >= desiredEcpm && ecpm > maxEcpm) {
                    result = jObject;
                    maxEcpm = ecpm;
                }
            }
        } catch (Exception e) {
            // An exception ends the scan, and the best entry found so far (possibly null) is
            // returned.
            log("adLoadFinishFuncV2 error:" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取独立适配器监听器
     * 处理广告加载成功/失败/点击/展示回调，统一管理广告状态
     *
     * @param completeRunnable 加载完成回调（执行processLoaded逻辑）
     * @param listener 原始广告适配器监听器
     * @return 包装后的监听器
     */
    private MaxNativeAdAdapterListener createAdapterListener(
            final Runnable completeRunnable,
            final MaxNativeAdAdapterListener listener) {
        return new MaxNativeAdAdapterListener() {
            // Captured when the wrapper is built, which is the same generation handleReload
            // captures for its runnable.
            private final int generation = loadGeneration.get();
            @Override
            public void onNativeAdLoadFailed(MaxAdapterError adapterError) {
                log("[Native] onNativeAdLoadFailed: " + adapterError.getErrorMessage());
                // A failed load still counts as a completion so the adapter total can be reached.
                completeRunnable.run();
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAd nativeAd, @Nullable Bundle extraInfo) {
                log("[Native] onNativeAdLoaded");
                // Only a callback from the current request marks success; the completion runnable
                // applies its own generation check.
                if (generation == loadGeneration.get()) loadSuccess = true;
                completeRunnable.run();
            }

            @Override
            public void onNativeAdClicked() {
                log("[Native] onNativeAdClicked");
                // Click and display events go straight to the caller's listener and never touch
                // load state.
                listener.onNativeAdClicked();
            }

            @Override
            public void onNativeAdClicked(@Nullable Bundle extraInfo) {
                log("[Native] onNativeAdClicked (with bundle)");
                listener.onNativeAdClicked(extraInfo);
            }

            @Override
            public void onNativeAdDisplayed(@Nullable Bundle extraInfo) {
                log("[Native] onNativeAdDisplayed");
                listener.onNativeAdDisplayed(extraInfo);
            }
        };
    }

    /**
     * 处理缓存广告（ECPM < 上次加载值，直接从已加载广告中筛选渲染）
     * 核心：避免重复加载
     *
     * @param adapters 广告适配器列表
     * @param ecpm 当前请求的ECPM基准值
     * @param listener 广告加载监听器
     */
    private void handleCachedAd(
            JSONArray adapters,
            double ecpm,
            MaxNativeAdAdapterListener listener) {
        try {
            // 从缓存广告中筛选符合ECPM的最优广告
            JSONObject adInfo = adLoadFinishFuncV2(adapters, ecpm);
            log("Cache check:" + (adInfo == null ? "no" : "has")
                    + "ad matching ecpm=" + ecpm
                    + (adInfo == null ? "" : "adInfo=" + adInfo));

            // A cached hit renders immediately; a miss reports NO_FILL without loading anything.
            if (adInfo != null) {
                renderNativeAd(adInfo, listener);
            } else {
                listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            }
            // The cached path never posts a timeout, so this mainly releases the isLoading lock
            // for the next request.
            resetAfterLoadFinish();
        } catch (Exception e) {
            log("Cache handle error:" + e.getMessage());
            e.printStackTrace();
            listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    /**
     * 处理加载失败（重置加载状态，避免卡死）
     *
     * @param listener 广告源监听器
     * @param error 错误信息
     */
    private void handleLoadFailed(
            MaxNativeAdAdapterListener listener,
            MaxAdapterError error) {
        listener.onNativeAdLoadFailed(error);
        // Clears only the lock; it neither cancels posted timeouts nor sets callbackExecuted.
        isLoading.set(false);
    }

    /**
     * 处理重新加载（ECPM >= 上次加载值，重新请求广告源）
     *
     * @param adapters 广告适配器列表
     * @param requestECPM 请求ECPM
     * @param adapterResponseParameters 广告源响应参数
     * @param activity 上下文Activity
     * @param listener 广告源监听器
     * @param customParams 自定义参数
     * @throws JSONException JSON解析异常
     */
    private void handleReload(
            final JSONArray adapters,
            final double requestECPM,
            final MaxAdapterResponseParameters adapterResponseParameters,
            final Activity activity,
            final MaxNativeAdAdapterListener listener,
            final Bundle customParams) throws JSONException {
        // 定义加载完成回调：处理广告加载完成后的渲染逻辑
        final int generation = loadGeneration.get();
        Runnable completeRunnable = () -> {
            // A runnable left over from an earlier request sees a newer generation and does
            // nothing, so its late callbacks or timeout can't finish the current request.
            if (generation == loadGeneration.get()) processLoaded(adapters, requestECPM, listener);
        };
        // 创建适配器监听器：包装原始监听器
        MaxNativeAdAdapterListener adapterListener = createAdapterListener(completeRunnable, listener);
        // 设置加载超时：超时后强制执行完成回调
        setupTimeout(completeRunnable);
        // 依次启动所有广告源加载
        loadAllAdapters(adapters, adapterResponseParameters, activity, adapterListener,
                customParams, requestECPM, completeRunnable);
    }

    /**
     * 加载所有广告源适配器
     * 核心：反射调用adapter.loadNativeAd方法，启动广告加载
     *
     * @param adapters 广告适配器列表
     * @param adapterResponseParameters 广告源响应参数
     * @param activity 上下文Activity
     * @param adapterListener 适配器监听器
     * @param customParams 自定义参数
     * @param requestECPM 请求ECPM
     * @param completeRunnable 加载完成回调
     * @throws JSONException JSON解析异常
     */
    private void loadAllAdapters(
            JSONArray adapters,
            MaxAdapterResponseParameters adapterResponseParameters,
            Activity activity,
            MaxNativeAdAdapterListener adapterListener,
            Bundle customParams,
            double requestECPM,
            Runnable completeRunnable) throws JSONException {
        // The same customParams Bundle is reused, so each iteration overwrites the "id" set by the
        // previous one; "ecpm" is the same value every time.
        for (int i = 0; i < adapters.length(); i++) {
            JSONObject jObject = adapters.getJSONObject(i);
            // 填充自定义参数：广告ID和ECPM
            customParams.putString("id", jObject.getString("id"));
            customParams.putDouble("ecpm", requestECPM);
            String className = jObject.getString("className");
            MediationAdapterBase adapterObj = (MediationAdapterBase) jObject.get("Class");
            log("[" + className + "] start loading");
            try {
                // 反射调用广告源的loadNativeAd方法
                ReflectUtils.invokeMethod(adapterObj, "loadNativeAd",
                        new Class[]{MaxAdapterResponseParameters.class, Activity.class, MaxNativeAdAdapterListener.class},
                        adapterResponseParameters,
                        activity,
                        adapterListener);
            } catch (Exception e) {
                // 单个适配器加载失败：打印日志并触发完成回调
                log("[" + className + "] 加载失败:" + e.getMessage());
                e.printStackTrace();
                // A load call that throws is treated as one finished adapter so the count can
                // still reach the total.
                completeRunnable.run();
            }
        }
    }

    /**
     * 处理广告加载完成（所有广告源加载完成/超时后执行）
     * 核心：筛选最优广告并渲染，或返回加载失败
     *
     * @param adapters 广告适配器列表
     * @param requestECPM 请求ECPM
     * @param listener 广告源监听器
     */
    private void processLoaded(
            JSONArray adapters,
            double requestECPM,
            MaxNativeAdAdapterListener listener) {
        // 防重复回调：已执行回调则直接返回
        if (callbackExecuted.get()) return;
        try {
            int totalAdapters = adapters.length();
            // Example: with three adapters the third signal finishes the request; if the timeout
            // fires first, its own call arrives with isTimeOut already set and finishes it.
            int currentLoaded = loadedCount.incrementAndGet();
            log("Loaded progress: " + currentLoaded + "/" + totalAdapters
                    + " #timeout:" + isTimeOut.get());

            // 所有适配器加载完成 或 加载超时：执行结果处理
            if (currentLoaded >= totalAdapters || isTimeOut.get()) {
                // Only the caller that flips the flag delivers a result, so concurrent signals
                // can't both render or fail.
                if (!callbackExecuted.compareAndSet(false, true)) return;
                log("Load finish! Success:" + loadSuccess);
                if (loadSuccess) {
                    // If no adapter reaches requestECPM, adInfo is null, and renderNativeAd ends
                    // up reporting BAD_REQUEST from its catch block.
                    JSONObject adInfo = adLoadFinishFuncV2(adapters, requestECPM);
                    renderNativeAd(adInfo, listener);
                } else {
                    listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                }
                resetAfterLoadFinish();
            }
        } catch (Exception e) {
            log("Process loaded error:" + e.getMessage());
            e.printStackTrace();
            listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    /**
     * 渲染广告：调用目标广告源的renderNativeAd方法完成渲染
     *
     * @param adInfo 广告信息（含适配器实例和类名）
     * @param listener 广告源监听器
     */
    private void renderNativeAd(JSONObject adInfo, MaxNativeAdAdapterListener listener) {
        try {
            // The adapter instance stored in the config entry is the one that loaded the ad, so
            // rendering goes back to the same object.
            MediationAdapterBase adapterObj = (MediationAdapterBase) adInfo.get("Class");
            log("RenderNativeAd start:" + adInfo.getString("className"));
            // 反射调用渲染方法：执行广告渲染逻辑
            ReflectUtils.invokeMethod(adapterObj, "renderNativeAd",
                    new Class[]{MaxNativeAdAdapterListener.class},
                    listener);
        } catch (Exception e) {
            log("RenderNativeAd error:" + e.getMessage());
            e.printStackTrace();
            // A reflection or cast failure during rendering reaches the caller as BAD_REQUEST.
            listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        }
    }

    /**
     * 重置广告源加载后的状态
     * 清除加载标记，移除超时任务，标记回调已执行
     */
    private void resetAfterLoadFinish() {
        // 标记回调已执行
        callbackExecuted.set(true);
        // 清除所有超时任务
        timeoutHandler.removeCallbacksAndMessages(null);
        // 重置加载中标记
        isLoading.set(false);
    }

    /**
     * 重置加载状态
     * 复位所有原子变量和标记，准备新的广告加载请求
     */
    private void resetLoadState() {
        // Bumping the generation first makes every runnable and wrapper from the previous request
        // stale before the counters are cleared.
        loadGeneration.incrementAndGet();
        loadedCount.set(0);
        loadSuccess = false;
        // Cleared here and reassigned by loadAd right after, from the new adParams.
        adapters = null;
        isTimeOut.set(false);
        callbackExecuted.set(false); // 重置回调标记
    }

    /**
     * 设置广告加载超时
     * 基于ADAPTER_LOAD_TIMEOUT_SEC配置，超时后强制执行完成回调
     *
     * @param completeRunnable 超时后执行的回调
     */
    private void setupTimeout(Runnable completeRunnable) {
        // 无超时配置：直接返回不设置超时
        if (AdapterUtils.ADAPTER_LOAD_TIMEOUT_SEC <= 0) return;
        // The delay is in milliseconds; for example, a setting of 5 seconds posts the runnable
        // 5000 ms ahead. resetAfterLoadFinish removes it when loading ends first.
        timeoutHandler.postDelayed(() -> {
            log("NativeAd Load Time Out!");
            isTimeOut.set(true);
            // The timeout counts as one more completion signal, and the flag set just before lets
            // processLoaded finish even if some adapters never reported.
            completeRunnable.run(); // 执行加载完成回调（超时视为加载结束）
        }, AdapterUtils.ADAPTER_LOAD_TIMEOUT_SEC * 1000L);
    }

    /**
     * 加载原生广告（入口方法）
     * 核心流程：初始化参数 → 防重复请求 → 缓存校验 → 调度广告源加载
     *
     * @param adapterResponseParameters 广告源响应参数
     * @param activity 上下文Activity
     * @param listener 广告源监听器
     * @param adParams 广告参数（含广告源配置）
     */
    public void loadAd(MaxAdapterResponseParameters adapterResponseParameters,
                       Activity activity,
                       final MaxNativeAdAdapterListener listener,
                       JSONObject adParams) {
        // adapterResponseParameters must be non-null; it is read before the duplicate-request
        // guard.
        Bundle customParams = adapterResponseParameters.getCustomParameters();
        log("loadNativeAd #placementId: #Parameters:" + adParams);

        // 原子操作：防止重复请求
        if (!isLoading.compareAndSet(false, true)) {
            log("NativeAd is loading (duplicate request)");
            listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }

        try {
            // 校验广告参数：无配置则直接返回失败
            if (adParams == null || !adParams.has("adapters")) {
                log("NativeAd 配置文件异常（adParams 为空或无 adapters），请求失败！");
                handleLoadFailed(listener, MaxAdapterError.BAD_REQUEST);
                return;
            }

            // 重置加载状态：清除上次加载残留数据
            resetLoadState();
            // 解析广告适配器列表
            adapters = adParams.getJSONArray("adapters");
            // 解析当前请求ECPM（默认值为AdapterUtils指定值）
            double ecpm = adParams.optDouble("ecpm", AdapterUtils.ADAPTER_DEFAULT_ECPM);
            // 校验ECPM是否不小于上次加载值（决定是否重新加载）
            boolean isReload = checkLastEcpm(ecpm);
            log("loadNativeAd #ecpm:" + ecpm + "#lastEcpm:" + lastEcpm + "#isReload:" + isReload);

            // Example: after a reload at 2.0, a request at 1.5 reuses loaded adapters, while a
            // request at 2.5 reloads and raises lastEcpm to 2.5.
            if (!isReload) {
                // 缓存处理：ECPM低于上次，从缓存筛选广告
                handleCachedAd(adapters, ecpm, listener);
            } else {
                // 重新加载：记录本次ECPM并重新请求广告源
                lastEcpm = ecpm;
                handleReload(adapters, ecpm, adapterResponseParameters, activity, listener, customParams);
            }
        } catch (Exception e) {
            log("Init error:" + e.getMessage());
            e.printStackTrace();
            // Marking the callback done and removing timeouts makes completion signals from
            // adapters already started before the failure return early.
            callbackExecuted.set(true);
            timeoutHandler.removeCallbacksAndMessages(null);
            handleLoadFailed(listener, MaxAdapterError.BAD_REQUEST);
        }
    }

    /**
     * 构造函数：注入超时处理器
     *
     * @param timeoutHandler 超时处理器
     */
    public NativeAd(Handler timeoutHandler) {
        // Timeout runnables are posted to this handler and run on its looper instead of the main
        // one.
        this.timeoutHandler = timeoutHandler;
    }

    /**
     * 校验当前ECPM是否不小于上次加载的ECPM
     *
     * @param ecpm 当前广告请求ECPM
     * @return true=需要重新加载，false=使用缓存
     */
    private boolean checkLastEcpm(double ecpm) {
        // An equal eCPM counts as a reload, not a cache lookup.
        return ecpm >= lastEcpm;
    }
}
