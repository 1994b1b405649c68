/*
 * Receives the Google Mobile Ads load result for a rewarded interstitial started by
 * RewardInterstitialManager and writes the outcome into that manager's public fields. On success,
 * if the manager still has a context, it stamps the load time, resets the retry state, tracks a
 * load event with the response id, stores the ad and then notifies the listener. On failure it
 * tracks the error and clears waitingForNetwork. It then either releases the manager when its
 * context is gone, hands off to retryLoad when AdFlags.settings.enabled is set, or reports the
 * error to the listener.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.transsion.game.analytics.GameAnalytics;

import java.util.Date;

/**
 * 激励插屏广告加载回调类。
 *
 * <p>
 * 该类继承自 {@link RewardedInterstitialAdLoadCallback}，用于处理激励插屏广告加载成功或失败的逻辑，并将结果回调给 {@link RewardInterstitialManager}。
 * </p>
 */
public final class RewardInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final RewardInterstitialManager controller;

    /**
     * 构造函数。
     *
     * @param controller 管理激励插屏广告的控制器
     */
    public RewardInterstitialLoadCallback(RewardInterstitialManager controller) {
        this.controller = controller;
    }

    /**
     * 激励插屏广告加载成功时回调。
     * <p>
     * 该方法会处理广告加载成功后的逻辑，包括保存广告加载的时间、记录日志、上报加载事件以及触发加载成功回调。
     * </p>
     *
     * @param rewardedInterstitialAd 加载成功的激励插屏广告对象
     */
    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        super.onAdLoaded(rewardedInterstitialAd);
        AdLogger.debug("GAD_RewardInterstitial", "On load reward interstitial successful by admob.");
        // A null context means the manager was destroyed while the load was in flight; the ad is
        // dropped through release() without tracking the load or notifying the listener.
        if (controller.context == null) {
            AdLogger.error("GAD_RewardInterstitial", "Reward interstitial ad was loaded,but context is null,maybe ad had bean destroy.");
            controller.release();
            return;
        }
        // 记录广告加载的时间戳
        controller.loadTimeMillis = (new Date()).getTime();
        // 设置广告的付费事件监听器
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.setOnPaidEventListener(
                    new PaidEventListener(controller, rewardedInterstitialAd));
        }
        // 标记广告已加载，重置重试计数器和重试标志
        controller.released = true;
        // Removing all callbacks with a null token cancels any delayed retry pending on the
        // manager's handler, so a retry scheduled by an earlier failure cannot start a second load
        // after this success.
        controller.handler.removeCallbacksAndMessages(null); // 清除延迟消息
        controller.retryCount = 0; // 重置重试计数
        controller.networkRetryCount = 0;
        controller.retryScheduled = false; // 重置延迟重试标志
        // 记录广告加载成功的事件
        GameAnalytics.tracker(controller.rewardAdCache.setLoadSuccessWithResponse(controller.loadMode,
                rewardedInterstitialAd.getResponseInfo().getResponseId()).params);
        // 重置等待网络状态，并触发广告加载成功的回调
        controller.waitingForNetwork = false;
        // 保存成功加载的广告对象
        controller.loadedAd = rewardedInterstitialAd;
        // The listener is told last, after loadTimeMillis and loadedAd are set, so a listener that
        // calls isAdLoaded sees the new ad.
        if (controller.loadListener != null) controller.loadListener.onAdLoaded();
    }

    /**
     * 激励插屏广告加载失败时回调。
     * <p>
     * 该方法会处理广告加载失败后的逻辑，包括记录失败日志、释放资源、触发失败回调、以及根据需要进行重试。
     * </p>
     *
     * @param loadAdError 广告加载失败的错误信息
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // 获取错误码和错误信息
        final int errorCode = loadAdError.getCode();
        final String errorMsg = loadAdError.getMessage();
        // 记录广告加载失败的日志
        AdLogger.error("GAD_RewardInterstitial", "On load reward interstitial error by admob , the error code = "
                + errorCode + ", the error message = " + errorMsg);
        // 如果广告对象存在，记录带响应信息的失败事件，否则记录普通失败事件
        if (controller.loadedAd != null) {
            // The response id comes from the ad still held from an earlier load, not from this
            // error; that ad is then dropped, so isAdLoaded returns false afterwards.
            GameAnalytics.tracker(controller.rewardAdCache.setLoadFailWithResponse(loadAdError.getCode(),
                    errorMsg, controller.loadMode, controller.loadedAd.getResponseInfo().getResponseId()).params);
            controller.loadedAd = null; // 释放广告对象
        }else {
            GameAnalytics.tracker(controller.rewardAdCache.setLoadFail(loadAdError.getCode(),
                    errorMsg, controller.loadMode).params);
        }
        // 重置等待网络状态
        controller.waitingForNetwork = false;
        // 如果上下文为空，说明广告已被销毁，不再重试加载
        if (controller.context == null) {
            // Without a context there is no retry: the listener receives the error at once and
            // release() runs after it.
            AdLogger.debug("GAD_RewardInterstitial", "Can not get context,maybe reward interstitial is on destroy. Stop to retry.");
            if (controller.loadListener != null)
                controller.loadListener.onAdFailedToLoad(errorCode, errorMsg); // 触发失败回调
            controller.release(); // 释放资源
            return;
        }
        // 标记广告为未加载状态
        controller.released = false;
        // 如果启用了重试逻辑，则尝试重新加载广告
        if (AdFlags.settings.enabled) {
            // When retry is enabled, the listener is not called here; it is passed on to retryLoad
            // together with the error.
            controller.retryLoad(errorCode, errorMsg, controller.loadListener);
            return;
        }
        // 如果未启用重试逻辑，触发失败回调
        if (controller.loadListener != null)
            controller.loadListener.onAdFailedToLoad(errorCode, errorMsg);
    }
}
