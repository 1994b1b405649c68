/*
 * Loads an interstitial ad through subclass hooks and retries failed loads on a main-thread
 * handler. loadAd returns early while a load is in flight or an ad is ready. Otherwise it clears
 * pending retries and counters, stores the context, passes the listener to the subclass, registers
 * a network-change receiver once and calls startLoad. Failures passed to retryLoad get up to three
 * reloads 15 seconds apart; after onNetworkRestored sets networkRetryPending, they go through
 * retryOnNetwork instead, which allows two reloads 10 seconds apart. release unregisters the
 * receiver, cancels every posted reload, resets the counters and destroys the subclass ad.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdFlags;
import com.transsion.gamead.proguard.AdHolder;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.InterstitialRequestParams;
import com.transsion.gamead.proguard.NetworkChangeMonitor;

public abstract class BaseInterstitialAd {

    public int retryCount = 0;
    /**
     * Every delayed reload is posted here, so removeCallbacksAndMessages(null) cancels all pending
     * retries at once; loadAd, onNetworkRestored and release rely on that.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered on the application context by the first loadAd after construction or release;
     * non-null means registered, and release nulls it only when unregistering succeeds.
     */
    public NetworkChangeMonitor retryReceiver;

    public Context context;

    public int networkRetryCount = 0;
    /**
     * Set by onNetworkRestored so that later failures in retryLoad use the network budget; loadAd
     * and release clear it.
     */
    public boolean networkRetryPending = false;
    public boolean loading = false;
    /**
     * Starts true; onNetworkRestored does nothing while it is set, and release sets it again.
     */
    public boolean released = true;
    /**
     * True while a 15-second retry from retryLoad is pending; onNetworkRestored reads it and
     * clears it.
     */
    public boolean retryScheduled = false;
    /**
     * Lets retryOnNetwork report failure once its two retries are spent; granted only when a timed
     * retry was pending at the network restore.
     */
    public boolean networkRetryAllowed = false;
    public final int modeCached = 1;
    public final int modeDirect = 2;
    /**
     * Set by loadAd to modeCached when AdConfigHelper.hsInitDone was true at that call, and to 0
     * otherwise.
     */
    public int loadMode = 0;
    public boolean showing = false;

    public final InterstitialRequestParams trackingTemplate =
            new InterstitialRequestParams(AdUnitIds.getInterstitialAdUnitId());
    public final InterstitialRequestParams eventBuilder = trackingTemplate;

    public boolean isAdLoaded() { return isReady(); }

    /**
     * 广告是否已经加载完成
     *
     * @return true:已经加载完成，false:未加载或未准备好
     */
    public boolean isADLoaded() { return isAdReady(); }

    /**
     * 受控加载垫片广告方法
     */
    public final void loadAd(Context context, GameAdLoadListener listener) {
        // 判断是否已经发起了广告的加载请求
        // 如果是，那么等待加载结果
        if (loading) {
            // 提示已经发起了广告加载请求，请等待结果
            AdLogger.warn("GAD_Interstitial", "Interstitial ad is loading,please wait for result.");
            // 加载中请求数据上报
            GameAnalytics.tracker(trackingTemplate.getParams(-50).params);
            // This call's listener is neither stored nor notified; only the loading flag decides
            // this early return.
            return;
        }

        // 判断广告是否已经加载完成
        if (isADLoaded()) {
            // 展示请求上报
            GameAnalytics.tracker(trackingTemplate.getShowParams().params);
            // 垫片广告已经加载完成
            AdLogger.debug("GAD_Interstitial", "Interstitial ad had load.");
            // 此时通知结果即可，不需要再次触发加载流程
            if (null != listener) {
                listener.onAdLoaded();
            }

            return;
        }

        // Cancels retries posted by an earlier failure so they cannot start a second load
        // alongside this one.
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        networkRetryPending = false;

        this.context = context;

        // 调用子类实现
        doLoad(listener);
        // Registered once; later loadAd calls reuse the receiver until release unregisters it.
        if (null == retryReceiver) {
            retryReceiver = new NetworkChangeMonitor(this);
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.getApplicationContext().registerReceiver(retryReceiver, iFilter);
        }
        // 标记本次请求是否为缓存模式
        if (AdConfigHelper.hsInitDone) {
            loadMode = modeCached;
        } else {
            loadMode = 0;
        }
        startLoad();
        // Cleared after startLoad, so only the first loadAd after the flag is set is marked
        // cached. For example, with the flag true, two loads get modes 1 and 0.
        AdConfigHelper.hsInitDone = false;
    }

    /**
     * 关键:开始广告加载请求
     */
    public void startLoad() { load(); }

    /**
     * 由子类实现的加载
     */
    public void doLoad(GameAdLoadListener listener) { setLoadListener(listener); }

    /**
     * 重试广告加载
     */
    public final void retryLoad(int code, String msg, GameAdLoadListener listener) {
        // After a network restore, every failure goes through the network budget instead of the
        // timed one.
        if (networkRetryPending) {
            retryOnNetwork(code, msg, listener);
        } else {
            // retryCount counts retries already posted. Failures one to three raise it to 1, 2 and
            // 3 and each schedules a reload; the fourth finds 3 and reports failure.
            if (retryCount >= 3) {
                onLoadFailed(code, msg, listener);
                retryScheduled = false;
            } else {
                retryScheduled = true;
                retryCount++;
                AdLogger.debug("GAD_Interstitial",
                        "Will retry to load  interstitial in next time = 15000,current retry time = " + retryCount);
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
     * At most two network reloads. Once they are spent, failure is reported only if
     * networkRetryAllowed is set and a listener is given, so the call from onNetworkRestored,
     * which passes null, never reports.
     */
    public final void retryOnNetwork(int code, String msg, GameAdLoadListener listener) {
        if (networkRetryCount >= 2) {
            AdLogger.debug("GAD_Interstitial", "Up to max retry time while network is connect.");
            if (networkRetryAllowed && listener != null) {
                onLoadFailed(code, msg, listener);
            }
        } else {
            networkRetryCount++;
            AdLogger.debug("GAD_Interstitial", "Will retry to load interstitial due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoad();
                }
            }, 10000L);
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity Activity
     */
    public void showAd(Activity activity, GameAdShowListener showListener) { show(activity, showListener); }

    /**
     * 外部观察网络状态方法
     */
    public static void onNetworkRestored(BaseInterstitialAd interstitial) {
        if (interstitial.released || !AdFlags.state.enabled) {
            return;
        }
        // Drops any pending timed or network reload so the restore starts a fresh network budget.
        interstitial.handler.removeCallbacksAndMessages(null);
        interstitial.retryCount = 0;
        interstitial.networkRetryCount = 0;
        interstitial.networkRetryPending = true;
        interstitial.networkRetryAllowed = false;
        // Only an interrupted timed retry earns the right to report failure later.
        if (interstitial.retryScheduled) {
            interstitial.retryScheduled = false;
            // 之前已计划过一次重试，允许触发失败回调。
            interstitial.networkRetryAllowed = true;
        }
        // 触发由网络延伸的重试流程
        interstitial.retryOnNetwork(-1, "", null);
    }

    /**
     * 重置广告加载
     */
    public final void release() {
        if (null != retryReceiver) {
            // release can run before loadAd stored a context or after a previous release cleared
            // it, so the holder's context is used instead.
            if (null == context) {
                context = AdHolder.INSTANCE.getContext();
            }
            // If unregistering throws, the exception is printed and retryReceiver stays set, so
            // the next loadAd will not register again.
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
        networkRetryPending = false;
        // The subclass tears down its ad before the flags are reset, while context is still set.
        onDestroy();
        released = true;
        loading = false;
        context = null;
    }

    /**
     * 广告销毁抽象方法
     */
    public void onDestroy() { destroyAd(); }

    /**
     * 由具体子类实现
     */
    public void onLoadFailed(int code, String msg, GameAdLoadListener listener) { onRetryFailed(code, msg, listener); }

    // The names that the subclasses implement for the steps above.
    public boolean isReady() { return false; }
    /**
     * Both readiness checks end in isReady, which reports false unless a subclass overrides it.
     */
    public boolean isAdReady() { return isReady(); }
    public boolean isShowing() { return showing; }
    public void load() { }
    public void setLoadListener(GameAdLoadListener listener) { }
    public void show(Activity activity, GameAdShowListener showListener) { }
    public void destroyAd() { }
    /**
     * Failure reporting flows from onLoadFailed to onRetryFailed to doRetry, and the default
     * doRetry does nothing.
     */
    public void onRetryFailed(int code, String msg, GameAdLoadListener listener) { doRetry(code, msg, listener); }
    public void doRetry(int code, String msg, GameAdLoadListener listener) { }
}
