/*
 * Runs an interstitial load across a JSON array of adapter entries, each holding an adapter
 * instance under "Class", an "isNative" flag, an "id" and a "name", and reports a single result to
 * the caller's listener. loadAd takes a one-request-at-a-time guard and resets per-load state. If
 * the requested eCPM is below the last reloaded one, it answers from ads already loaded; otherwise
 * it asks every adapter to load through a wrapping listener. Each adapter result, each invoke
 * failure and the timeout all go through processLoaded, which reports once. A generation counter
 * stops callbacks from an earlier load from counting toward a newer one. showAd picks the best
 * qualifying adapter again and invokes its show method by reflection.
 */
package com.applovin.mediation.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import constants.AdType;

import com.applovin.mediation.AdapterUtils;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.yg.ad.ReflectionHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd {
    private static final String TAG = "MaxAdapterInterstitialAd";

    // 加载状态
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Counts completion events for the current load: load successes, load failures, invoke
     * exceptions and the timeout. processLoaded compares it with adapters.length().
     */
    private final AtomicInteger loadedCount = new AtomicInteger(0);

    /**
     * Written from adapter callbacks and read in processLoaded. Any success in the current
     * generation makes the whole load report success.
     */
    private volatile boolean loadSuccess;
    /**
     * Set only on the reload path and never cleared by resetLoadState, so it carries over between
     * loads on the same instance. It starts at 0.0, so a first load with a non-negative eCPM
     * always reloads.
     */
    private double lastEcpm;
    private JSONArray adapters; // 广告配置数组
    /**
     * When true, processLoaded finishes the load even if not every adapter has reported yet.
     */
    private final AtomicBoolean isTimeOut = new AtomicBoolean(false);
    /**
     * resetAfterLoadFinish removes every pending message this Handler holds, not only the timeout.
     */
    private final Handler timeoutHandler;
    /**
     * Guarantees one result per load. It is claimed by compareAndSet in processLoaded and also
     * forced true by resetAfterLoadFinish, so no later processLoaded call can report again.
     */
    private final AtomicBoolean callbackExecuted = new AtomicBoolean(false);
    /**
     * Bumped by resetLoadState. Listeners and the final callback capture the value when they are
     * created and compare it before acting.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger(0);
    private JSONObject winMediation;

    // 默认使用主线程Handler处理超时
    public InterstitialAd() {
        // With this handler the timeout runnable, and therefore its processLoaded call, runs on
        // the main thread.
        this.timeoutHandler = new Handler(Looper.getMainLooper()); // 主线程Handler
    }

    public InterstitialAd(Handler timeoutHandler) {
        // Must not be null, because setupTimeout and resetAfterLoadFinish call it without
        // checking.
        this.timeoutHandler = timeoutHandler;
    }

    // 选出满足eCPM条件且eCPM最高的适配器
    private JSONObject adLoadFinishFuncV2(JSONArray adapters, double targetEcpm) {
        // Uses two rules. If targetEcpm is at or below the floor, it takes the highest adapter
        // eCPM. Otherwise it considers only adapters with eCPM >= targetEcpm. Example: floor 1.0
        // and adapters reporting 1.5, 3.0, 2.5 give 3.0 for target 2.0 or 0.8, and null for target
        // 4.0. Because highestEcpm starts at 0.0 and the comparison is strict, eCPMs of 0 or below
        // never win, and on a tie the earlier adapter is kept.
        JSONObject maxConcurrentAdapter = null;
        double highestEcpm = 0.0;
        try {
            double adFLoorEcpm = AdapterUtils.getFloorEcpmByAdType(AdType.INTERSTITIAL);
            log("当前ecpm: " + targetEcpm + ", 底价floorEcpm: " + adFLoorEcpm);
            for (int i = 0; i < adapters.length(); i++) {
                JSONObject adapter = adapters.getJSONObject(i);
                // "Class" holds the adapter instance itself, cast to MediationAdapterBase.
                MediationAdapterBase instance = (MediationAdapterBase) adapter.get("Class");

                // 调用反射方法获取ECPM
                String method = adapter.getBoolean("isNative") ? "getCurrentNativeInterAdEcpm" : "getCurrentInterAdEcpm";
                Double adEcpm = (Double) ReflectionHelper.invokeWithResult(instance, method, Double.class);

                // A null eCPM from the reflective call skips the adapter rather than failing the
                // whole selection.
                if (adEcpm == null) {
                    continue;
                }
                // ecpm 小于等于底价
                if (targetEcpm <= adFLoorEcpm) {
                    if (adEcpm > highestEcpm) {
                        highestEcpm = adEcpm;
                        maxConcurrentAdapter = adapter;
                        log("更新最佳适配器（底价场景），当前最大ECPM: " + highestEcpm);
                    }
                } else {
                    // ecpm > 底价
                    if (adEcpm >= targetEcpm && adEcpm > highestEcpm) {
                        highestEcpm = adEcpm;
                        maxConcurrentAdapter = adapter;
                        log("更新最佳适配器（非底价场景），当前最大ECPM: " + highestEcpm);
                    }
                }

            }
        } catch (Exception e) {
            // An exception stops the scan, and the best adapter found before it is still returned.
            log("adLoadFinishFuncV2 error: " + e.getMessage());
            e.printStackTrace();
        }
        return maxConcurrentAdapter;
    }

    private void setLoadSuccess(boolean success) {
        this.loadSuccess = success;
    }

    // eCPM不低于上次时需要重新加载
    private boolean checkLastEcpm(double ecpm) {
        // Equality counts as a reload. Example: with lastEcpm 2.0, a request at 2.0 reloads and
        // one at 1.5 uses the cache.
        return ecpm>=lastEcpm;
    }
    // 创建适配器监听器
    private MaxInterstitialAdapterListener createAdapterListener(Runnable onLoadedCallback, MaxInterstitialAdapterListener originalListener) {
        // Captured after resetLoadState has bumped the counter in loadAd, so it identifies the
        // load that created this listener.
        final int generation = loadGeneration.get();
        return new MaxInterstitialAdapterListener() {
            @Override public void onInterstitialAdLoadFailed(final MaxAdapterError error) {
                log("[Interstitial] onInterstitialAdLoadFailed: " + error.getErrorMessage());
                // A failure still counts as one completion but leaves loadSuccess untouched.
                onLoadedCallback.run();
            }
            @Override public void onInterstitialAdClicked() {
                log("[Interstitial] onInterstitialAdClicked");
                // Click, display and hide events go straight to the caller's listener, whatever
                // the generation.
                originalListener.onInterstitialAdClicked();
            }
            @Override public void onInterstitialAdDisplayFailed(MaxAdapterError error) {
                log("[Interstitial] onInterstitialAdDisplayFailed");
                originalListener.onInterstitialAdDisplayFailed(error);
            }
            @Override public void onInterstitialAdDisplayed() {
                log("[Interstitial] onInterstitialAdDisplayed");
                originalListener.onInterstitialAdDisplayed();
            }
            @Override public void onInterstitialAdHidden() {
                log("[Interstitial] onInterstitialAdHidden");
                originalListener.onInterstitialAdHidden();
            }
            @Override public void onInterstitialAdLoaded() {
                log("[Interstitial] onInterstitialAdLoaded");
                // Only a success from the current generation sets the flag. The completion still
                // runs, and finalCallback itself drops stale generations.
                if (generation == loadGeneration.get()) setLoadSuccess(true);
                onLoadedCallback.run();
            }

            @Override
            public void onInterstitialAdClicked(@Nullable Bundle extraInfo) {
                log("[Interstitial] onInterstitialAdClicked (with bundle)");
                originalListener.onInterstitialAdClicked(extraInfo);
            }

            @Override
            public void onInterstitialAdDisplayFailed(MaxAdapterError error, @Nullable Bundle extraInfo) {
                log("[Interstitial] onInterstitialAdDisplayFailed (with bundle)");
                originalListener.onInterstitialAdDisplayFailed(error, extraInfo);
            }

            @Override
            public void onInterstitialAdDisplayed(@Nullable Bundle extraInfo) {
                log("[Interstitial] onInterstitialAdDisplayed (with bundle)");
                originalListener.onInterstitialAdDisplayed(extraInfo);
            }

            @Override
            public void onInterstitialAdHidden(@Nullable Bundle extraInfo) {
                log("[Interstitial] onInterstitialAdHidden (with bundle)");
                originalListener.onInterstitialAdHidden(extraInfo);
            }

            @Override
            public void onInterstitialAdLoaded(@Nullable Bundle extraInfo) {
                log("[Interstitial] onInterstitialAdLoaded (with bundle)");
                if (generation == loadGeneration.get()) setLoadSuccess(true);
                onLoadedCallback.run();
            }
        };
    }

    /**
     * The body is empty, so every log call has no effect beyond building its message string.
     */
    private void log(String message) {
    }

    /**
     * Starts no adapter load and arms no timeout. It reports loaded if any adapter currently
     * reports a qualifying eCPM, then releases isLoading through resetAfterLoadFinish.
     */
    private void handleCachedAd(JSONArray adapters, double ecpm, MaxInterstitialAdapterListener listener) {
        try {
            // 复用adLoadFinishFuncV2逻辑计算最佳缓存广告
            JSONObject maxConcurrentAdapter = adLoadFinishFuncV2(adapters, ecpm);
            log("Cache check: " + (maxConcurrentAdapter == null ? "no" : "has") + " ad matching ecpm=" + ecpm);
            // 根据缓存结果回调
            if (maxConcurrentAdapter != null) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            }
            resetAfterLoadFinish();
        } catch (Exception e) {
            log("Cache handle error: " + e.getMessage());
            e.printStackTrace();
            listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    private void handleLoadFailed(MaxInterstitialAdapterListener listener, MaxAdapterError error) {
        // Clears only isLoading, because it runs before resetLoadState and before any timeout is
        // armed.
        listener.onInterstitialAdLoadFailed(error);
        isLoading.set(false);
    }

    /**
     * 执行重新加载流程
     *
     * @param adapters 适配器配置数组（包含需要加载的广告平台）
     * @param ecpm     当前请求的ecpm值
     * @param parameters 适配器响应参数
     * @param activity 当前Activity
     * @param listener 插屏广告加载监听器
     * @param extraInfo 额外信息（用于回调）
     * @throws JSONException JSON解析异常
     */
    private void handleReload(JSONArray adapters, double ecpm, MaxAdapterResponseParameters parameters, Activity activity,
                              MaxInterstitialAdapterListener listener, Bundle extraInfo) throws JSONException {
        // 最终完成回调（所有广告加载完成/超时后触发）
        final int generation = loadGeneration.get();
        // One callback is shared by the wrapped listener, the timeout and invoke failures. The
        // generation check drops calls that belong to an earlier load.
        Runnable finalCallback = () -> {
            if (generation == loadGeneration.get()) processLoaded(adapters, listener);
        };

        // 包装监听器
        MaxInterstitialAdapterListener wrappedListener = createAdapterListener(finalCallback, listener);
        // 启动超时监听
        setupTimeout(finalCallback);
        // 循环加载所有广告
        loadAllAdapters(adapters, parameters, activity, wrappedListener, extraInfo, ecpm, finalCallback);
    }
    // 循环加载所有广告
    private void loadAllAdapters(JSONArray adapters, MaxAdapterResponseParameters parameters,
                                 Activity activity, MaxInterstitialAdapterListener listener,
                                 Bundle extraInfo, double ecpm, Runnable finalCallback) throws JSONException {
        for (int i = 0; i < adapters.length(); i++) {
            // A JSONException from a malformed entry escapes to loadAd's catch. The adapters
            // already started may still call back, but callbackExecuted then keeps processLoaded
            // silent.
            JSONObject adapter = adapters.getJSONObject(i);
            // The same Bundle gets this adapter's id and the request eCPM just before its load
            // call, and each pass overwrites the previous id.
            extraInfo.putString("id", adapter.getString("id"));
            extraInfo.putDouble("ecpm", ecpm);


            String adName = adapter.getString("name");
            MediationAdapterBase instance = (MediationAdapterBase)adapter.get("Class");

            log("[" + adName + "] start loading");
            try {
                // 反射调用加载方法
                if (adapter.getBoolean("isNative")) {
                    // The reflected method must accept exactly (MaxAdapterResponseParameters,
                    // Activity, MaxInterstitialAdapterListener).
                    ReflectionHelper.invokeMethod(instance, "loadNativeInterstitialAd",
                            new Class[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                            parameters, activity, listener);
                } else {
                    ReflectionHelper.invokeMethod(instance, "loadInterstitialAd",
                            new Class[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                            parameters, activity, listener);
                }
            } catch (Exception e) {
                log("[" + adName + "] 加载失败: " + e.getMessage());
                e.printStackTrace();
                // 加载失败也标记为完成，避免卡死
                finalCallback.run();
            }
        }
    }
    // 处理广告加载完成后的逻辑
    private void processLoaded(JSONArray adapters, MaxInterstitialAdapterListener listener) {
        // Once a result has been given, late adapter events and the timeout end here.
        if (callbackExecuted.get()) {
            return;
        }
        try {
            int totalCount = adapters.length();
            // Example: with 3 adapters, callbacks raise the count 1, 2, 3, and the third finishes
            // the load. If the timeout fires after two, it raises the count to 3 with isTimeOut
            // true. With an empty array, only the timeout can end the round.
            int currentLoaded = loadedCount.incrementAndGet();
            log("Loaded progress: " + currentLoaded + "/" + totalCount + " #timeout:" + isTimeOut.get());
            // 所有广告加载完成 / 超时，回调结果
            if ((currentLoaded >= totalCount || isTimeOut.get()) && callbackExecuted.compareAndSet(false, true)) {
                log("Load finish! Success: " + loadSuccess);
                if (loadSuccess) {
                    listener.onInterstitialAdLoaded();
                }
                else
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                resetAfterLoadFinish();
            }
        } catch (Exception e) {
            log("Process loaded error: " + e.getMessage());
            e.printStackTrace();
            listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    // 重置状态并标记完成
    private void resetAfterLoadFinish() {
        callbackExecuted.set(true);
        // Null removes every pending callback and message on this handler, including the timeout.
        timeoutHandler.removeCallbacksAndMessages(null); // 清除超时回调
        isLoading.set(false);
    }

    // 初始化加载状态
    private void resetLoadState() {
        // Incrementing first makes every listener and final callback from the previous load stale.
        loadGeneration.incrementAndGet();
        loadedCount.set(0);
        loadSuccess = false;
        adapters = null;
        isTimeOut.set(false);
        callbackExecuted.set(false);
        winMediation = null;
    }
    // 设置超时监听
    private void setupTimeout(Runnable finalCallback) {
        // A non-positive timeout disables it, and the round then ends only when every adapter has
        // reported.
        if (AdapterUtils.ADAPTER_LOAD_TIMEOUT_SEC <= 0) return;
        timeoutHandler.postDelayed(() -> {
            log("InterAd Load Time Out!");
            isTimeOut.set(true);
            finalCallback.run();
        }, AdapterUtils.ADAPTER_LOAD_TIMEOUT_SEC * 1000L);
    }

    /**
     * 加载插屏广告
     * 逻辑：解析配置 → 校验有效性 → eCPM低于上次则从缓存中选择广告，否则重新加载所有适配器
     */
    public void loadAd(MaxAdapterResponseParameters parameters, Activity activity,
                       MaxInterstitialAdapterListener listener, JSONObject adParams) {
        Bundle extraInfo = parameters.getCustomParameters();
        // 日志：记录广告位请求信息
        log("loadInterstitialAd #placementId:" + parameters.getThirdPartyAdPlacementId());

        // 原子操作：检查加载状态，避免重复请求（同一时间仅处理一个插屏广告请求）
        if (!isLoading.compareAndSet(false, true)) {
            log("Interstitial is loading (duplicate request)");
            listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }

        try {
            // 校验adParams有效性：配置为空或无adapters数组则失败
            if (adParams == null || !adParams.has("adapters")) {
                log("Interstitial 配置文件异常（adParams为空或无adapters），请求失败！");
                handleLoadFailed(listener, MaxAdapterError.BAD_REQUEST);
                return;
            }

            // 初始化加载状态：重置计数器、成功标记、超时标记等
            resetLoadState();
            // 解析adapters配置数组（存储各广告平台参数，如平台ID、eCPM、Class对象等）
            adapters = adParams.getJSONArray("adapters");
            // 解析eCPM值，默认值由AdapterUtils定义
            double ecpm = adParams.optDouble("ecpm", AdapterUtils.ADAPTER_DEFAULT_ECPM);

            // 判断是否需要重新加载：返回true表示需实时加载
            boolean isReload = checkLastEcpm(ecpm);
            log("loadInterstitialAd #ecpm:" + ecpm + " #lastEcpm:" + lastEcpm + " #isReload:" + isReload);

            // Example: lastEcpm 3.0 with ecpm 2.0 takes the cached path and keeps lastEcpm at 3.0.
            // ecpm 3.5 reloads and stores 3.5.
            if (!isReload) {
                // 处理预缓存广告：从已加载的广告中选择最优eCPM适配器
                handleCachedAd(adapters, ecpm, listener);
            } else {
                // 更新最新eCPM：用于后续是否重新加载的判断
                lastEcpm = ecpm;
                // 实时加载广告：循环请求所有配置的适配器，获取最新广告
                handleReload(adapters, ecpm, parameters, activity, listener, extraInfo);
            }
        } catch (Exception e) {
            log("Init error: " + e.getMessage());
            e.printStackTrace();
            // 回调加载失败：广告位配置参数错误
            listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            // Also clears any timeout already armed if handleReload threw after setupTimeout.
            resetAfterLoadFinish();
        }
    }

    /**
     * 展示插屏广告
     * 逻辑：选择最优eCPM适配器 → 反射调用适配器的showInterstitialAd方法展示广告
     */
    public void showAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener, JSONObject adParams) {
        // It does not check isLoading or loadSuccess. It replaces the adapters field and picks the
        // winner from the eCPMs the adapters report now, so a null adParams or missing array ends
        // in the catch as a display failure.
        try {
            // 解析最新的adapters配置
            adapters = adParams.getJSONArray("adapters");
            double ecpm = adParams.optDouble("ecpm", AdapterUtils.ADAPTER_DEFAULT_ECPM);

            // 计算当前eCPM下的最优适配器
            JSONObject winAdapter = adLoadFinishFuncV2(adapters, ecpm);
            // 日志：记录最优适配器信息
            log("showAd ->winAdapter: " + (winAdapter == null ? "null" : winAdapter.toString()));

            // 反射调用：适配器的显示广告方法（普通/原生插屏广告）
            if (winAdapter != null) {
                // The caller's own listener is passed to the show call, not the wrapped one, so
                // display events bypass the generation logic.
                MediationAdapterBase instance = (MediationAdapterBase) winAdapter.get("Class");
                if (winAdapter.getBoolean("isNative")) {
                    ReflectionHelper.invokeMethod(instance, "showNativeInterstitialAd",
                            new Class[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                            parameters, activity, listener);
                } else {
                    ReflectionHelper.invokeMethod(instance, "showInterstitialAd",
                            new Class[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                            parameters, activity, listener);
                }
            } else {
                listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("showAd error: " + e.getMessage());
            log("showAd ->winAdapter is Null");
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }
}
