/*
 * Runs one rewarded-ad load across several mediation adapters, reports a single combined load
 * result, and later shows the adapter with the best current eCPM. loadAd either answers from
 * adapters that are already loaded (when the requested eCPM is below the last reloaded one) or
 * reloads every adapter. On a reload, each adapter's load outcome and an optional timeout feed one
 * shared counter in processLoaded, which sends the result once. A generation number stamps each
 * load so callbacks from an earlier load are ignored, and resetAfterLoadFinish clears the busy
 * flag so the next loadAd can run.
 */
package com.applovin.mediation.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.applovin.mediation.AdapterUtils;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.yg.ad.ReflectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedAd {
    private static final String TAG = "MaxAdapterRewardedAd";
    /**
     * True from a successful compare-and-set in loadAd until the load ends, so only one load runs
     * at a time.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Number of adapter outcomes (loaded, failed, invoke error or timeout) counted for the current
     * load.
     */
    private final AtomicInteger loadedCount = new AtomicInteger(0);
    private final AtomicBoolean isTimeOut = new AtomicBoolean(false);
    /**
     * Set once the combined result has been sent, so later outcomes of the same load are ignored.
     */
    private final AtomicBoolean callbackExecuted = new AtomicBoolean(false);
    /**
     * Bumped by resetLoadState on each accepted load; callbacks compare it with the value they
     * captured to drop stale results.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger(0);
    private volatile Runnable timeoutRunnable;

    private volatile boolean loadSuccess;
    private JSONArray adapters;
    /**
     * Starts at 0.0 and is only assigned on a reload, which needs currentEcpm >= lastEcpm, so it
     * never decreases.
     */
    private double lastEcpm;
    private List<JSONObject> requestRewardAdAdapterList = new ArrayList<>();
    /**
     * Runs the load timeout and receives showAd calls made off the main thread.
     */
    private final Handler timeoutHandler;

    /**
     * Uses the main looper for timeouts and show dispatch.
     */
    public RewardedAd() {
        this.timeoutHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lets the caller choose the thread that timeouts and off-main-thread show calls run on.
     */
    public RewardedAd(Handler timeoutHandler) {
        this.timeoutHandler = timeoutHandler;
    }

    /**
     * Ends in exactly one load callback on the listener for each call, with one possible
     * exception: a reload whose adapter array is empty and whose timeout is disabled never
     * reports.
     */
    public void loadAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener, JSONObject adParams) {
        Bundle customParameters = parameters.getCustomParameters();
        log("loadRewardedAd #placementId:  #Parameters:" + adParams);

        // A second call while a load is running fails with BAD_REQUEST at once and leaves the
        // running load untouched.
        if (!isLoading.compareAndSet(false, true)) {
            log("RewardedAd is loading (duplicate request)");
            listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }

        try {
            // Fails before resetLoadState, so the previous load's generation and counters stay as
            // they were.
            if (adParams == null || !adParams.has("adapters")) {
                log("RewardedAd 配置文件异常（adParams为空或无adapters），请求失败！");
                handleLoadFailed(listener, MaxAdapterError.BAD_REQUEST);
                return;
            }

            resetLoadState();
            adapters = adParams.getJSONArray("adapters");
            double currentEcpm = adParams.optDouble("ecpm", AdapterUtils.ADAPTER_DEFAULT_ECPM);
            // Example: lastEcpm 5 and request 3 gives false (cached check); a request of 5 or 7
            // gives true (reload).
            boolean needReload = checkLastEcpm(currentEcpm);

            log("loadRewardedAd #ecpm:" + currentEcpm + " #lastEcpm:" + lastEcpm + " #isReload:" + needReload);

            if (!needReload) {
                handleCachedAd(adapters, currentEcpm, listener);
            } else {
                // Recorded before loading starts, so it stays raised even if this reload ends in
                // NO_FILL.
                lastEcpm = currentEcpm;
                handleReload(adapters, currentEcpm, parameters, activity, listener, customParameters);
            }
        } catch (Exception e) {
            log("Init error: " + e.getMessage());
            e.printStackTrace();
            // Reports the error and releases isLoading; resetAfterLoadFinish also marks the load
            // as finished so late adapter callbacks are dropped.
            listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    // 工具方法：日志打印
    private void log(String msg) {
    }

    // 处理加载失败（重置加载状态、触发回调）
    private void handleLoadFailed(MaxRewardedAdapterListener listener, MaxAdapterError error) {
        // Only clears isLoading; the counters and any pending timeout are left as they are.
        listener.onRewardedAdLoadFailed(error);
        isLoading.set(false);
    }

    // 查找ecpm不低于目标值且最高的适配器
    private JSONObject adLoadFinishFuncV2(JSONArray adapters, double currentEcpm) {
        // Example: with currentEcpm 2 and adapters reporting 1.5, 3 and 2.5, the one at 3 wins.
        // Because maxEcpm starts at 0, an adapter reporting 0 or less is never chosen. On a tie,
        // the earlier adapter is kept.
        JSONObject result = null;
        double maxEcpm = 0;
        try {
            for (int index = 0; index < adapters.length(); index++) {
                JSONObject adParam = adapters.getJSONObject(index);
                // Each entry stores the adapter instance itself under "Class", next to its "id"
                // and "className".
                MediationAdapterBase adapter = (MediationAdapterBase) adParam.get("Class");
                // 反射调用无参方法
                Double adEcpm = (Double) ReflectUtils.invokeForResult( adapter, "getCurrentRewardAdEcpm", Double.class);
                if (adEcpm != null && adEcpm >= currentEcpm && adEcpm > maxEcpm) {
                    maxEcpm = adEcpm;
                    result = adParam;
                }
            }
        } catch (Exception e) {
            // An error stops the scan, and the best match found so far is returned.
            log("adLoadFinishFuncV2 error: " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    // 检查ecpm是否需要重新加载
    private boolean checkLastEcpm(double currentEcpm) {
        // Greater-or-equal means a request at the same eCPM as the last reload triggers another
        // reload.
        return currentEcpm >= lastEcpm;
    }

    // 创建回调拦截器：加载结果计入统计，其他事件转发给原监听器
    private MaxRewardedAdapterListener createAdapterListener(Runnable loadFinishedCallback, MaxRewardedAdapterListener originalListener) {
        // Captured when the listener is built, so a load callback arriving after a newer load has
        // started cannot set loadSuccess for that newer load.
        final int generation = loadGeneration.get();
        return new MaxRewardedAdapterListener() {
            @Override
            public void onRewardedAdLoadFailed(MaxAdapterError error) {
                log("[Rewarded] onRewardedAdLoadFailed: " + error.getErrorMessage());
                // Load failures are not forwarded; they only count as one finished adapter toward
                // the combined result.
                loadFinishedCallback.run();
            }

            @Override
            public void onRewardedAdClicked() {
                log("[Rewarded] onRewardedAdClicked");
                originalListener.onRewardedAdClicked();
            }

            @Override
            public void onRewardedAdDisplayFailed(MaxAdapterError error) {
                log("[Rewarded] onRewardedAdDisplayFailed: " + error.getErrorMessage());
                originalListener.onRewardedAdDisplayFailed(error);
            }

            @Override
            public void onRewardedAdDisplayed() {
                log("[Rewarded] onRewardedAdDisplayed");
                originalListener.onRewardedAdDisplayed();
            }

            @Override
            public void onRewardedAdHidden() {
                log("[Rewarded] onRewardedAdHidden");
                originalListener.onRewardedAdHidden();
            }

            @Override
            public void onRewardedAdLoaded() {
                log("[Rewarded] onRewardedAdLoaded");
                // Any single adapter loading is enough for the combined result to be success.
                if (generation == loadGeneration.get()) loadSuccess = true;
                loadFinishedCallback.run();
            }

            @Override
            public void onUserRewarded(MaxReward reward) {
                log("[Rewarded] onUserRewarded");
                originalListener.onUserRewarded(reward);
            }

            @Override
            public void onRewardedAdClicked(@Nullable Bundle extraInfo) {
                log("[Rewarded] onRewardedAdClicked (with bundle)");
                originalListener.onRewardedAdClicked(extraInfo);
            }

            @Override
            public void onRewardedAdDisplayFailed(MaxAdapterError error, @Nullable Bundle extraInfo) {
                log("[Rewarded] onRewardedAdDisplayFailed (with bundle): " + error.getErrorMessage());
                originalListener.onRewardedAdDisplayFailed(error, extraInfo);
            }

            @Override
            public void onRewardedAdDisplayed(@Nullable Bundle extraInfo) {
                log("[Rewarded] onRewardedAdDisplayed (with bundle)");
                originalListener.onRewardedAdDisplayed(extraInfo);
            }

            @Override
            public void onRewardedAdHidden(@Nullable Bundle extraInfo) {
                log("[Rewarded] onRewardedAdHidden (with bundle)");
                originalListener.onRewardedAdHidden(extraInfo);
            }

            @Override
            public void onUserRewarded(MaxReward reward, @Nullable Bundle extraInfo) {
                log("[Rewarded] onUserRewarded (with bundle)");
                originalListener.onUserRewarded(reward, extraInfo);
            }

            @Override
            public void onRewardedAdLoaded(@Nullable Bundle extraInfo) {
                log("[Rewarded] onRewardedAdLoaded (with bundle)");
                if (generation == loadGeneration.get()) loadSuccess = true;
                loadFinishedCallback.run();
            }
        };
    }

    // 处理缓存广告
    private void handleCachedAd(JSONArray adapters, double currentEcpm, MaxRewardedAdapterListener listener) {
        try {
            JSONObject cachedAd = adLoadFinishFuncV2(adapters, currentEcpm);
            log("Cache check: " + (cachedAd == null ? "no" : "has") + " ad matching ecpm=" + currentEcpm);
            if (cachedAd != null) {
                // Answers only from adapters already loaded at or above the requested eCPM; no
                // adapter is asked to load.
                listener.onRewardedAdLoaded();
            } else {
                listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            }
            resetAfterLoadFinish();
        } catch (Exception e) {
            log("Cache handle error: " + e.getMessage());
            e.printStackTrace();
            listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    // 重新加载所有适配器
    private void handleReload(JSONArray adapters, double currentEcpm, MaxAdapterResponseParameters parameters,
                              Activity activity, MaxRewardedAdapterListener originalListener, Bundle customParameters) throws JSONException {
        // Shared by the timeout and all adapter callbacks of this load; once a newer load bumps
        // the generation, none of them reach processLoaded.
        final int generation = loadGeneration.get();
        Runnable loadFinishedCallback = () -> {
            if (generation == loadGeneration.get()) processLoaded(adapters, originalListener);
        };
        MaxRewardedAdapterListener adapterListener = createAdapterListener(loadFinishedCallback, originalListener);

        // The timeout is posted before any adapter starts, so a load that completes synchronously
        // inside loadAllAdapters still finds the runnable and cancels it in resetAfterLoadFinish.
        setupTimeout(loadFinishedCallback);

        loadAllAdapters(adapters, parameters, activity, adapterListener, customParameters, currentEcpm, loadFinishedCallback);
    }

    private void setupTimeout(Runnable timeoutCallback) {
        // A zero or negative setting disables the timeout, and the load then waits for every
        // adapter to report.
        if (AdapterUtils.ADAPTER_LOAD_TIMEOUT_SEC <= 0L) {
            return;
        }

        timeoutRunnable = () -> {
            log("RewardVideo Load Time Out!");
            // The flag is set before the callback runs, so processLoaded finishes the load even
            // though not every adapter has reported.
            isTimeOut.set(true);
            timeoutCallback.run();
        };
        timeoutHandler.postDelayed(timeoutRunnable, AdapterUtils.ADAPTER_LOAD_TIMEOUT_SEC * 1000L);
    }

    // 反射加载所有适配器
    private void loadAllAdapters(JSONArray adapters, MaxAdapterResponseParameters parameters, Activity activity,
                                 MaxRewardedAdapterListener adapterListener, Bundle customParameters, double currentEcpm,
                                 Runnable loadFinishedCallback) throws JSONException {
        requestRewardAdAdapterList.clear();
        for (int index = 0; index < adapters.length(); index++) {
            JSONObject adParam = adapters.getJSONObject(index);
            requestRewardAdAdapterList.add(adParam);
            // The same bundle is rewritten before each adapter call, so it holds the id of the
            // adapter being started at that moment.
            customParameters.putString("id", adParam.getString("id"));

            customParameters.putDouble("ecpm", currentEcpm);

            String adapterClassName = adParam.getString("className");
            MediationAdapterBase adapter = (MediationAdapterBase) adParam.get("Class");
            log("[" + adapterClassName + "] start loading");

            try {
                ReflectUtils.invokeMethod(
                        adapter,
                        "loadRewardedAd",
                        new Class[]{
                                MaxAdapterResponseParameters.class,
                                Activity.class,
                                MaxRewardedAdapterListener.class,
                        },
                        parameters, activity, adapterListener
                );
            } catch (Exception e) {
                log("[" + adapterClassName + "] 加载失败: " + e.getMessage());
                e.printStackTrace();
                // A failed reflective call still counts as one adapter, so the total is still
                // reached.
                loadFinishedCallback.run(); // 单个适配器失败，触发统计
            }
        }
    }

    // 处理加载完成回调
    private void processLoaded(JSONArray adapters, MaxRewardedAdapterListener originalListener) {
        // Fast exit for outcomes that arrive after the result was sent; the compare-and-set below
        // is what guarantees a single send.
        if (callbackExecuted.get()) return;
        try {
            int totalAdapters = adapters.length();
            // The timeout path also increments this count, so with 3 adapters, 1 reply and a
            // timeout the log shows 2/3.
            int currentLoaded = loadedCount.incrementAndGet();
            log("Loaded progress: " + currentLoaded + "/" + totalAdapters + " #timeout:" + isTimeOut.get());

            // Example: with 2 adapters, the first load leaves the count at 1 of 2 and nothing is
            // sent; after the second outcome the count is 2 and the result follows loadSuccess.
            if (currentLoaded >= totalAdapters || isTimeOut.get()) {
                // Several outcomes can pass the check above together; only the one that wins here
                // sends the result.
                if (!callbackExecuted.compareAndSet(false, true)) return;
                log("Load finish! Success: " + loadSuccess);
                if (loadSuccess) {
                    originalListener.onRewardedAdLoaded();
                } else {
                    originalListener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                }
                resetAfterLoadFinish();
            }
        } catch (Exception e) {
            log("Process loaded error: " + e.getMessage());
            e.printStackTrace();
            originalListener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            resetAfterLoadFinish();
        }
    }

    // 加载完成后重置状态
    private void resetAfterLoadFinish() {
        // Setting this on every finish path, including cached and error paths, makes any late
        // callback return at processLoaded's first check.
        callbackExecuted.set(true);
        // This removes the pending load timeout, if any.
        Runnable pendingTimeout = timeoutRunnable;
        if (pendingTimeout != null) {
            // Prevents a timeout from an already finished load from firing.
            timeoutHandler.removeCallbacks(pendingTimeout);
        }
        // Cleared last, so a new loadAd cannot start before this load is fully marked as finished.
        isLoading.set(false);
    }

    /**
     * Uses the same rule as the cached check, so the ad shown is the highest-eCPM adapter at or
     * above the requested eCPM. If there is no such adapter, or an error occurs, the listener gets
     * AD_DISPLAY_FAILED.
     */
    public void showAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener, JSONObject adParams) {
        try {
            // Overwrites the adapters kept from the last load with the array passed here.
            adapters = adParams.getJSONArray("adapters");
            double currentEcpm = adParams.optDouble("ecpm", AdapterUtils.ADAPTER_DEFAULT_ECPM);
            JSONObject winAdapter = adLoadFinishFuncV2(adapters, currentEcpm);
            log("showAd #placementId:" + parameters.getThirdPartyAdPlacementId() + " ->winAdapter: " + (winAdapter == null ? "null" : winAdapter.toString()));

            if (winAdapter != null) {
                MediationAdapterBase targetAdapter = (MediationAdapterBase) winAdapter.get("Class");
                // Off the main thread, the show call is posted to timeoutHandler, which is the
                // main looper when the no-argument constructor is used.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    timeoutHandler.post(() -> invokeShowMethod(targetAdapter, parameters, activity, listener));
                } else {
                    invokeShowMethod(targetAdapter, parameters, activity, listener);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("showAd error: " + e.getMessage());
        }
        log("showAd ERROR->winAdapter is Null");
        listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
    }

    // 调用展示广告的工具方法
    private void invokeShowMethod(MediationAdapterBase targetAdapter, MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        // The caller's listener goes straight to the adapter, so display, click, hide and reward
        // events are not counted.
        try {
            ReflectUtils.invokeMethod( targetAdapter, "showRewardedAd", new Class[]{
                            MaxAdapterResponseParameters.class, Activity.class, MaxRewardedAdapterListener.class
                    },
                    parameters, activity, listener);
        } catch (Exception e) {
            log("invoke show method error: " + e.getMessage());
            e.printStackTrace();
            // Only the reflective call itself can fail here; failures the adapter reports go
            // through the listener.
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    private void resetLoadState() {
        // Starting a new generation drops every callback and timeout captured by earlier loads.
        // lastEcpm is not reset here, so it carries across loads.
        loadGeneration.incrementAndGet();
        loadedCount.set(0);
        loadSuccess = false;
        adapters = null;
        isTimeOut.set(false);
        callbackExecuted.set(false);
        requestRewardAdAdapterList.clear();
    }
}
