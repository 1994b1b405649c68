/*
 * Drives one banner's lifecycle on a main-thread handler. show registers a connectivity receiver
 * and starts the subclass load through the loadBanner chain. The subclass reports back through
 * notifyAdLoaded, onLoadFailed, onShown and notifyAdClosed. Those callbacks and onNetworkRestored
 * share the loading and loaded flags and the two retry counters, and release resets them all.
 * Every scheduled retry or refresh is a handler post, so clearing the handler cancels it.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdFlags;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BannerParams;
import com.transsion.gamead.proguard.BannerNetworkChangeReceiver;
import com.transsion.gamead.proguard.RetryConfig;

/**
 * Base of the banner implementations (AdMob, TopOn, Tornetra). Each subclass overrides one name of
 * each group below, and the base answers to all of them. A failed load retries 3 times 15 s apart;
 * a reconnect reloads a banner that is not loaded after 10 s, twice at most until one loads; a
 * loaded banner reloads every AdConfigHelper.getBannerRefreshTime() ms when that is above 0.
 */
public abstract class AdImplBase {

    /**
     * Read from the manager once, when the banner object is created; placementId holds the same
     * value.
     */
    public final String adUnitId = AdConfigHolder.manager.bannerUnitId, placementId = adUnitId;
    /**
     * The three names refer to one BannerParams object.
     */
    public final BannerParams eventHelper = new BannerParams(), eventParams = eventHelper, eventBuilder = eventHelper;
    /**
     * Retries and refreshes are posted here; removeCallbacksAndMessages(null) cancels all of them
     * at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ViewGroup container;
    public GameAdBannerListener adListener, listener;
    public boolean loading, loaded;
    /**
     * retryCount counts failure retries (at most 3) and networkRetryCount counts reconnect reloads
     * (at most 2); a successful load resets both.
     */
    public int retryCount, networkRetryCount;
    public Context context;
    public BannerNetworkChangeReceiver retryReceiver;

    /**
     * Loads a banner into the game's container: style 0 anchored, 1 collapsible at the top, any
     * other value collapsible at the bottom. A previous banner of this object is removed first.
     */
    public final void show(Activity activity, ViewGroup container, int style, GameAdBannerListener listener) {
        // A second show during a load is refused and tracked with code -50, so the first load and
        // its listener stay in place.
        if (loading) {
            AdLogger.warn("GAD_Banner", "Banner is loading,please wait for result.");
            GameAnalytics.tracker(eventHelper.loadFailedEvent(-50).event);
            return;
        }
        // release runs first so an earlier banner's view, receiver and pending posts do not
        // outlive the new show.
        release();
        this.container = container;
        adListener = this.listener = listener;
        // Uses the application context, and release unregisters the receiver through this same
        // context.
        context = activity.getApplicationContext();
        retryReceiver = new BannerNetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(retryReceiver, filter);
        // Set before loadBanner, so a subclass that reports its result at once still clears it
        // afterwards.
        loading = true;
        loadBanner(activity, style);
    }

    /** Removes the banner from its container and stops its retries and refreshes. */
    public final void release() {
        handler.removeCallbacksAndMessages(null);
        if (retryReceiver != null) {
            context.unregisterReceiver(retryReceiver);
            retryReceiver = null;
        }
        clearListeners();
        // getAdContainer can be null before the subclass has made its view.
        if (container != null && getAdContainer() != null) {
            container.removeView(getAdContainer());
        }
        destroy();
        container = null;
        loading = false;
        loaded = false;
        retryCount = 0;
        networkRetryCount = 0;
    }

    /**
     * In each chain a default forwards to the next name and ends in an empty body, null or "", so
     * a subclass may override any one name of a chain.
     */
    public void loadBanner(Activity activity, int style) { load(activity, style); }
    public void load(Activity activity, int style) { }
    public ViewGroup getAdContainer() { return getBannerView(); }
    public ViewGroup getBannerView() { return getView(); }
    public ViewGroup getView() { return null; }
    public String getPlatformName() { return getNetworkName(); }
    public String getNetworkName() { return getSourceName(); }
    public String getSourceName() { return ""; }
    public void reloadAd() { refreshBanner(); }
    public void refreshBanner() { reload(); }
    public void reload() { }
    public void clearListeners() { clearListener(); }
    public void clearListener() { }
    public void destroy() { destroyBanner(); }
    public void destroyBanner() { }

    public final void onLoaded() { notifyAdLoaded(); }
    public final void onClosed() { notifyAdClosed(); }
    public final void close() { notifyAdClosed(); }
    public final void notifyAdLoadFailed(int code, String msg) { onLoadFailed(code, msg); }

    public final void notifyAdLoaded() {
        AdLogger.info("GAD_Banner", "On banner loaded by " + getPlatformName() + ".");
        // Drops any pending failure retry before the refresh below is scheduled.
        handler.removeCallbacksAndMessages(null);
        loading = false;
        loaded = true;
        retryCount = 0;
        networkRetryCount = 0;
        GameAnalytics.tracker(eventHelper.loadEvent(true).event);
        if (listener != null) {
            listener.onAdLoaded();
        }
        // E.g. 30000 reloads the banner 30 s later, and that load schedules the next refresh; 0 or
        // less turns refreshing off.
        int refreshTime = AdConfigHelper.getBannerRefreshTime();
        if (refreshTime > 0) {
            handler.postDelayed(this::reloadAd, refreshTime);
        }
    }

    public void onLoadFailed(int code, String msg) {
        AdLogger.error("GAD_Banner", "On banner fail to load by " + getPlatformName() + ", the code = " + code + ",the message = " + msg);
        loading = false;
        loaded = false;
        GameAnalytics.tracker(eventHelper.loadFailed(code, msg, 0).event);
        // With retries off, the failure goes straight to the listener.
        if (RetryConfig.instance.enabled) {
            onLoadFailed(code, msg, listener);
        } else if (listener != null) {
            listener.onAdFailedToLoad(code, msg);
        }
    }

    /** The retry helper: the failure reaches the listener once the retries are used up. */
    public final void onLoadFailed(int code, String msg, GameAdLoadListener listener) {
        // Failures 1 to 3 each schedule a reload 15 s later, and the fourth failure in a row
        // reaches the listener. Only a load, release or a reconnect reload resets the count.
        if (retryCount >= 3) {
            if (listener != null) {
                listener.onAdFailedToLoad(code, msg);
            }
            return;
        }
        retryCount++;
        AdLogger.debug("GAD_Banner", "Will retry to load banner in next time = 15000,current retry time = " + retryCount);
        handler.postDelayed(this::reloadAd, 15000L);
    }

    public final void notifyAdClosed() {
        AdLogger.info("GAD_Banner", "On banner closed by " + getPlatformName() + ".");
        GameAnalytics.tracker(eventHelper.closeEvent().event);
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public final void onShown(String adSourceId) {
        AdLogger.info("GAD_Banner", "On banner impression by " + getPlatformName() + ".");
        GameAnalytics.tracker(eventHelper.impressionEvent(adSourceId).event);
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public static void onNetworkRestored(AdImplBase banner) {
        // Nothing happens when the banner is loaded or loading, has been released (container
        // null), has already had two reconnect reloads, or AdFlags is off.
        if (banner.loaded || banner.loading || banner.container == null || banner.networkRetryCount >= 2 || !AdFlags.state.enabled) {
            return;
        }
        // Cancels a pending 15 s failure retry so that only the reconnect reload runs, and starts
        // the failure retries again from zero.
        banner.handler.removeCallbacksAndMessages(null);
        banner.retryCount = 0;
        banner.networkRetryCount++;
        AdLogger.debug("GAD_Banner", "Will retry to load banner due to network is connect. Current retry time is " + banner.networkRetryCount);
        banner.handler.postDelayed(banner::reloadAd, 10000L);
    }
}
