/*
 * Holds the load and retry state for a reward ad. Loading starts with startLoad, which calls
 * isAdReady, which calls the subclass's load. retryLoad gives up to three reloads 15 seconds apart
 * and then calls onLoadFailed; once onNetworkRestored sets retryScheduled, failures go through
 * retryOnNetwork, which allows two reloads 10 seconds apart. Here retryScheduled marks network
 * mode and pendingNetworkRetry marks a pending timed retry. Every delayed reload sits on one
 * main-thread handler that onNetworkRestored and release clear, and release also unregisters the
 * receiver and destroys the subclass ad.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.proguard.AdFlags;
import com.transsion.gamead.proguard.AdHolder;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.RewardNetworkChangeReceiver;
import com.transsion.gamead.proguard.RewardEventParams;

public abstract class BaseRewardAd {

    public int retryCount = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RewardNetworkChangeReceiver retryReceiver;

    public Context context;

    public boolean waitingForNetwork = false;
    /**
     * Starts true; onNetworkRestored does nothing while it is set, and release sets it again.
     */
    public boolean released = true;
    public boolean retryScheduled = false;
    /**
     * True while a timed retry from retryLoad is pending; onNetworkRestored turns it into
     * permission to report failure.
     */
    public boolean pendingNetworkRetry = false;
    public boolean networkRetryAllowed = false;
    /**
     * Counts reloads scheduled by retryOnNetwork; capped at 2 and reset by onNetworkRestored and
     * release.
     */
    public int networkRetryCount = 0;
    public final int modeCached = 1;
    public final int modeDirect = 2;
    public int loadMode = 0;

    public final RewardEventParams rewardAdCache =
            new RewardEventParams(AdUnitIds.getRewardAdUnitId());
    /**
     * Same object as rewardAdCache.
     */
    public final RewardEventParams eventParams = rewardAdCache;

    /**
     * 广告是否已经加载完成
     *
     * @return true:已经加载完成，false:未加载或未准备好
     */
    public boolean isADLoaded() { return isReady(); }

    /**
     * 关键:开始广告加载请求
     */
    public void startLoad() { isAdReady(); }


    /**
     * 由子类实现的加载
     */
    public void doLoad(GameAdLoadListener listener) { setLoadListener(listener); }

    /**
     * 重试广告加载
     */
    public final void retryLoad(int code, String msg, GameAdLoadListener listener) {
        // In this class only onNetworkRestored sets retryScheduled, so after a restore every
        // failure uses the network budget.
        if (retryScheduled) {
            retryOnNetwork(code, msg, listener);
        } else {
            // Example: failures one to three raise retryCount to 1, 2 and 3 and post reloads; the
            // fourth finds 3 and reports through onLoadFailed.
            if (retryCount >= 3) {
                onLoadFailed(code, msg, listener);
                pendingNetworkRetry = false;
            } else {
                pendingNetworkRetry = true;
                retryCount++;
                AdLogger.debug("GAD_Reward",
                        "Will retry to load reward in next time = 15000,current retry time = " + retryCount);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLoad();
                    }
                }, 15000L);
            }
        }
    }

    /**
     * 加载失败，由具体子类实现
     */
    public void onLoadFailed(int code, String msg, GameAdLoadListener listener) { onRetryFailed(code, msg, listener); }


    /**
     * 显示激励广告
     *
     * @param activity Activity
     */
    public void showAd(Activity activity, GameAdRewardShowListener showListener) { show(activity, showListener); }

    /**
     * 外部观察网络状态方法
     */
    public static void onNetworkRestored(BaseRewardAd rewardAd) {
        if (rewardAd.released || !AdFlags.state.enabled) {
            return;
        }
        rewardAd.handler.removeCallbacksAndMessages(null);
        rewardAd.retryCount = 0;
        rewardAd.networkRetryCount = 0;
        // Switches retryLoad into network mode until release clears it.
        rewardAd.retryScheduled = true;
        rewardAd.networkRetryAllowed = false;
        // Failure may be reported later only if this restore cut short a pending timed retry.
        if (rewardAd.pendingNetworkRetry) {
            rewardAd.pendingNetworkRetry = false;
            // 之前已计划过一次重试，允许触发失败回调。
            rewardAd.networkRetryAllowed = true;
        }
        // 触发由网络延伸的重试流程
        rewardAd.retryOnNetwork(-1, "", null);
    }

    public final void retryOnNetwork(int code, String msg, GameAdLoadListener listener) {
        if (networkRetryCount >= 2) {
            AdLogger.debug("GAD_Reward", "Up to max retry time while network is connect.");
            // onNetworkRestored passes a null listener, so only a later failure routed here with a
            // listener can report.
            if (networkRetryAllowed && listener != null) {
                onLoadFailed(code, msg, listener);
            }
        } else {
            networkRetryCount++;
            AdLogger.debug("GAD_Reward", "Will retry to load reward due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoad();
                }
            }, 10000L);
        }
    }

    /**
     * 重置激励广告加载
     */
    public final void release() {
        if (null != retryReceiver) {
            // Falls back to the holder's context when none was stored or a previous release
            // cleared it.
            if (null == context) {
                context = AdHolder.INSTANCE.getContext();
            }
            try {
                // If unregistering throws, the error is printed and retryReceiver stays set.
                context.getApplicationContext().unregisterReceiver(retryReceiver);
                retryReceiver = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        // Leaves network mode, so the next failure uses timed retries again.
        retryScheduled = false;
        // The subclass destroys its ad before released is set.
        onDestroy();
        released = true;
        waitingForNetwork = false;
        context = null;
    }

    /**
     * 广告销毁抽象方法
     */
    public void onDestroy() { destroyAd(); }

    // The names that the subclasses implement for the steps above; isAdReady() starts a load.
    public boolean isAdLoaded() { return isADLoaded(); }
    public boolean isReady() { return false; }
    public void isAdReady() { load(); }
    public void load() { }
    public void setLoadListener(GameAdLoadListener listener) { }
    public void show(Activity activity, GameAdRewardShowListener showListener) { }
    public void destroyAd() { }
    /**
     * Failure reporting flows from onLoadFailed to onRetryFailed to onRetryExhausted, and the
     * default onRetryExhausted does nothing.
     */
    public void onRetryFailed(int code, String msg, GameAdLoadListener listener) { onRetryExhausted(code, msg, listener); }
    public void onRetryExhausted(int code, String msg, GameAdLoadListener listener) { }
}
