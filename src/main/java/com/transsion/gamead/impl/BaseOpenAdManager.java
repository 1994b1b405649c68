/*
 * Keeps the retry state for an open-app ad and reports results through OpenAppAdDispatcher. A
 * failed load passed to retryLoad schedules up to three calls of onErrorCode(modeDirect) 15
 * seconds apart, after which the dispatcher's onLoadFailed is called. After onNetworkRestored sets
 * pendingNetworkRetry, failures use retryOnNetwork's two reloads 10 seconds apart instead. All
 * delayed calls sit on one main-thread handler that onNetworkRestored and release clear.
 * notifyLoaded and notifyError forward to whatever listener the dispatcher holds and do nothing
 * when it is null.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.OnOpenAppErrorListener;
import com.transsion.gamead.OnOpenAppLoadListener;
import com.transsion.gamead.OpenAppAdDispatcher;
import com.transsion.gamead.proguard.AdFlags;
import com.transsion.gamead.proguard.AdHolder;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.NetworkChangeWatcher;

/**
 * 开屏广告管理基类
 */
public abstract class BaseOpenAdManager {

    public int retryCount = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NetworkChangeWatcher retryReceiver;
    public int networkRetryCount = 0;
    public boolean pendingNetworkRetry = false;
    public boolean isLoadingAd = false;
    public boolean released = true;
    public boolean retryScheduled = false;
    public boolean networkRetryAllowed = false;
    public final int modeCached = 1;
    public final int modeDirect = 2;

    public Context context;

    /**
     * All three names refer to one AppOpenEvent built for adUnitId.
     */
    public final AppOpenEvent openAdRequestEvent, adRequest, openAdTracker;
    public final String adUnitId;

    public BaseOpenAdManager(String adUnitId) {
        this.adUnitId = adUnitId;
        openAdRequestEvent = adRequest = openAdTracker = new AppOpenEvent(adUnitId);
    }

    public abstract boolean isAdLoaded();


    /**
     * 显示开屏广告
     *
     * @param activity Activity
     */
    public abstract void showAd(Activity activity);

    /**
     * Retries call this with modeDirect (2); the subclass decides how a code restarts the load.
     */
    public abstract void onErrorCode(int code);

    /**
     * 通知开屏广告加载完成
     */
    public static void notifyLoaded() {
        OnOpenAppLoadListener listener = OpenAppAdDispatcher.getInstance().loadListener;
        if (null != listener) {
            listener.onAdLoaded();
        }
    }

    /**
     * 通知开屏广告加载异常
     */
    public static void notifyError(int code, String msg) {
        // The same dispatcher field serves both callbacks, so its type implements both listener
        // interfaces.
        OnOpenAppErrorListener listener = OpenAppAdDispatcher.getInstance().loadListener;
        if (null != listener) {
            listener.onAdError(code, msg);
        }
    }

    /**
     * 重试加载
     */
    public final void retryLoad(int code, String msg) {
        // 判断是否当前为网络原因触发的重试
        if (pendingNetworkRetry) {
            retryOnNetwork(code, msg);
        } else {
            // 当前为加载错误触发的重试
            if (retryCount >= 3) {
                AdLogger.error("GAD_Open", "Retry much times! Stop to retry.");
                OpenAppAdDispatcher.getInstance().onLoadFailed(code, msg);
                retryScheduled = false;
            } else {
                retryScheduled = true;
                retryCount++;
                AdLogger.debug("GAD_Open",
                        "Will retry to load  open app ad in next time = 15000,current retry time = " + retryCount);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onErrorCode(modeDirect);
                    }
                }, 15000L);
            }
        }
    }

    /**
     * 网络恢复后重试加载
     */
    public final void retryOnNetwork(int code, String msg) {
        // Two network retries at most. No listener is checked here, so any later failure that
        // arrives with the budget spent and networkRetryAllowed set reaches the dispatcher.
        if (networkRetryCount >= 2) {
            AdLogger.debug("GAD_Open", "Up to max retry time while network is connect.");
            if (networkRetryAllowed) {
                AdLogger.error("GAD_Open", "Retry much times! Stop to retry.");
                // 允许通知失败结果时，将加载失败结果通知出去。
                OpenAppAdDispatcher.getInstance().onLoadFailed(code, msg);
            }
        } else {
            networkRetryCount++;
            AdLogger.debug("GAD_Open", "Will retry to load open app ad due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onErrorCode(modeDirect);
                }
            }, 10000L);
        }
    }

    /**
     * 外部观察网络状态方法
     */
    public static void onNetworkRestored(BaseOpenAdManager openAdManager) {
        // Ignored after release or when AdFlags.state.enabled is false.
        if (openAdManager.released || !AdFlags.state.enabled) {
            return;
        }
        // Cancels pending timed retries so only the network budget runs from here.
        openAdManager.handler.removeCallbacksAndMessages(null);
        openAdManager.retryCount = 0;
        openAdManager.networkRetryCount = 0;
        openAdManager.pendingNetworkRetry = true;
        openAdManager.networkRetryAllowed = false;
        // Failure may be reported later only if a timed retry was pending when the network came
        // back.
        if (openAdManager.retryScheduled) {
            openAdManager.retryScheduled = false;
            // 之前已计划过一次重试，允许触发失败回调。
            openAdManager.networkRetryAllowed = true;
        }
        // 触发由网络延伸的重试流程
        openAdManager.retryOnNetwork(-1, "");
    }

    /**
     * 重置开屏广告加载
     */
    public void release() {
        if (null != retryReceiver) {
            // Falls back to the holder's context when none was stored or a previous release
            // cleared it.
            if (null == context) {
                context = AdHolder.INSTANCE.getContext();
            }
            // On an exception, retryReceiver stays set and the error is only printed.
            try {
                context.getApplicationContext().unregisterReceiver(retryReceiver);
                retryReceiver = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // No destroy hook is called here; the method is not final, so a subclass may extend it.
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        pendingNetworkRetry = false;
        // 标记已经回收
        released = true;
        isLoadingAd = false;
        context = null;
    }
}
