/*
 * Holds the retry state for a rewarded interstitial ad and tears down the subclass's loaded ad on
 * release. startLoad calls isAdReady, which the subclass implements as its load. retryLoad gives
 * up to three reloads 15 seconds apart and then calls the listener's onAdFailedToLoad directly.
 * Once onNetworkRestored sets retryScheduled, failures use retryOnNetwork's two reloads 10 seconds
 * apart instead. release casts this instance to RewardInterstitialManager to detach and drop its
 * RewardedInterstitialAd, track a cancel event if a load was outstanding, and clear its listeners.
 */
package com.transsion.gamead.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AdFlags;
import com.transsion.gamead.proguard.AdHolder;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.NetworkChangeReceiverAlt;
import com.transsion.gamead.proguard.RewardInterstitialEventParams;
import com.transsion.gamead.proguard.RewardInterstitialManager;

public abstract class BaseRewardInterstitialAd {

    public int retryCount = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NetworkChangeReceiverAlt retryReceiver;

    public Context context;

    public boolean waitingForNetwork = false;
    public boolean released = true;
    /**
     * Set by onNetworkRestored so that retryLoad failures go to retryOnNetwork; release clears it.
     */
    public boolean retryScheduled = false;
    /**
     * True while a timed retry is pending; onNetworkRestored turns it into permission to report
     * failure.
     */
    public boolean pendingNetworkRetry = false;
    public boolean networkRetryAllowed = false;

    public int networkRetryCount = 0;
    public final int modeCached = 1;
    public final int modeDirect = 2;
    public int loadMode = 0;

    public final RewardInterstitialEventParams rewardAdCache =
            new RewardInterstitialEventParams();
    /**
     * Same object as rewardAdCache.
     */
    public final RewardInterstitialEventParams eventBuilder = rewardAdCache;

    public abstract boolean isAdLoaded();


    /**
     * 开始广告加载请求
     */
    public void startLoad() { isAdReady(); }

    /**
     * 重试广告加载
     */
    public final void retryLoad(int code, String msg, GameAdLoadListener listener) {
        // After a network restore, every failure uses the network budget.
        if (retryScheduled) {
            retryOnNetwork(code, msg, listener);
        } else {
            // Example: failures one to three raise retryCount to 1, 2 and 3 and post reloads; the
            // fourth finds 3 and reports, with no report when the listener is null.
            if (retryCount >= 3) {
                AdLogger.error("GAD_RewardInterstitial", "Retry much times! Stop to retry load by admob.");
                if (listener != null) {
                    listener.onAdFailedToLoad(code, msg);
                }
                pendingNetworkRetry = false;
            } else {
                pendingNetworkRetry = true;
                retryCount++;
                AdLogger.debug("GAD_RewardInterstitial",
                        "Will retry to load reward interstitial in next time = 15000,current retry time = " + retryCount);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLoad();
                    }
                }, 15000L);
            }
        }
    }

    public final void retryOnNetwork(int code, String msg, GameAdLoadListener listener) {
        if (networkRetryCount >= 2) {
            AdLogger.debug("GAD_RewardInterstitial", "Up to max retry time while network is connect.");
            // onNetworkRestored passes a null listener, so its call never reports. A later failure
            // passed with a listener can report once both retries are spent and
            // networkRetryAllowed is set.
            if (networkRetryAllowed && listener != null) {
                AdLogger.error("GAD_RewardInterstitial", "Retry much times! Stop to retry load by admob.");
                listener.onAdFailedToLoad(code, msg);
            }
        } else {
            networkRetryCount++;
            AdLogger.debug("GAD_RewardInterstitial", "Will retry to load reward interstitial due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoad();
                }
            }, 10000L);
        }
    }

    /**
     * 重置激励插屏广告加载
     */
    public final void release() {
        if (null != retryReceiver) {
            // Falls back to the holder's context when none was stored or a previous release
            // cleared it.
            if (null == context) {
                context = AdHolder.INSTANCE.getContext();
            }
            try {
                context.getApplicationContext().unregisterReceiver(retryReceiver);
                retryReceiver = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        retryScheduled = false;
        // 销毁子类持有的广告及回调
        RewardInterstitialManager manager = (RewardInterstitialManager) this;
        AdLogger.debug("GAD_RewardInterstitial", "On reward interstitial destroy by admob.");
        RewardedInterstitialAd rewardedInterstitialAd = manager.loadedAd;
        if (rewardedInterstitialAd != null) {
            // The callback is detached before the reference is dropped, so the discarded ad no
            // longer calls back into this manager.
            rewardedInterstitialAd.setFullScreenContentCallback(null);
            manager.loadedAd = null;
        }
        // A cancel event is tracked only when a load was still outstanding.
        if (manager.waitingForNetwork) {
            AdLogger.debug("GAD_RewardInterstitial", "Cancel loading reward interstitial by admob.");
            GameAnalytics.tracker(manager.rewardAdCache.getCancelParams().params);
        }
        manager.loadListener = null;
        manager.showListener = null;
        manager.waitingForNetwork = false;
        released = true;
        waitingForNetwork = false;
        context = null;
    }

    /**
     * 外部观察网络状态方法
     */
    public static void onNetworkRestored(BaseRewardInterstitialAd rewardInterstitialAd) {
        if (rewardInterstitialAd.released || !AdFlags.state.enabled) {
            return;
        }
        // Cancels pending timed reloads so only the network budget runs from here.
        rewardInterstitialAd.handler.removeCallbacksAndMessages(null);
        rewardInterstitialAd.retryCount = 0;
        rewardInterstitialAd.networkRetryCount = 0;
        rewardInterstitialAd.retryScheduled = true;
        rewardInterstitialAd.networkRetryAllowed = false;
        // Failure may be reported later only if this restore cut short a pending timed retry.
        if (rewardInterstitialAd.pendingNetworkRetry) {
            rewardInterstitialAd.pendingNetworkRetry = false;
            // 之前已计划过一次重试，允许触发失败回调。
            rewardInterstitialAd.networkRetryAllowed = true;
        }
        // 触发由网络延伸的重试流程
        rewardInterstitialAd.retryOnNetwork(-1, "", null);
    }

    /** Starts a load; the subclass implements it under this name. */
    public void isAdReady() { }
}
