/*
 * Static entry points for interstitial, banner, native, reward and reward-interstitial ads: each
 * checks SDK initialization and the ad switch, then hands off to an implementation from
 * AdImplProvider or AdSourceFactory. Show requests arrive as AdShowAction objects run by perform
 * against one lazily created controller, and each action calls checkPrerequisites first.
 * checkPrerequisites records a user-request event and answers failures on both listeners with
 * negative codes. The static state field is shared with the load listener classes, which write
 * LOADED or FAILED from load callbacks. Show actions reset it to NONE, and loadAd reads it to
 * choose how the next load is wired.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdImplBase;
import com.transsion.gamead.impl.BaseInterstitialAd;
import com.transsion.gamead.impl.ps.PsAdManager;
import com.transsion.gamead.proguard.AdEventBuilder;
import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.gamead.proguard.InterstitialRequestParams;
import com.transsion.gamead.proguard.RewardEventParams;
import com.transsion.gamead.proguard.RewardInterstitialEventParams;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdController {

    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed controller;
     * perform and getInstance both create it under the class lock.
     */
    public static volatile AdController instance;

    public AdController() {

    }

    /**
     * Creates the controller under the class lock if needed, then runs the action outside the
     * lock, so a long action does not block other callers of perform or getInstance.
     */
    public static void perform(AdShowAction action) {
        synchronized (AdController.class) {
            if (instance == null) {
                instance = new AdController();
            }
        }
        action.perform(instance);
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each creating one.
     */
    public static AdController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    /**
     * @return true if both the ad switch held by AdConfigHolder and the configured ad switch are on.
     */
    public static boolean isAdSwitchOn() {
        // reading this field makes sure GameAdManager is initialized
        String ignored = GameAdManager.placeholder;
        // The && short-circuits, so AdConfigHelper.getAdSwitch is not consulted until
        // AdConfigHolder reports loaded.
        return AdConfigHolder.INSTANCE.loaded && AdConfigHelper.getAdSwitch();
    }

    protected static final int STATE_NONE = 0;
    protected static final int STATE_LOADED = 1;
    protected static final int STATE_FAILED = 2;

    /**
     * Shared by all the load listeners and show actions; loadAd reads it to decide whether the
     * offline ad's load gets a listener of its own.
     */
    public static int state = STATE_NONE;
    public GameAdLoadListener listener;

    /**
     * Starts an interstitial load and, where PsAdManager.isEnabled is true, a load of the offline
     * ad held by EventReporterHolder.reporter, wrapping the caller's listener to match the case.
     * When the interstitial is not loaded and either offlineAd is ready or state is NONE, both
     * loads start and the method returns. Otherwise it falls through to the showing and
     * already-loaded checks. When NetworkStateHolder is disabled, both loads share one
     * AtomicBoolean so that the caller hears a single outcome.
     */
    public static void loadAd(Context context, GameAdLoadListener listener) {
        if (NetworkStateHolder.INSTANCE.enabled) {
            AdImplProvider provider = AdImplProvider.INSTANCE;
            BaseInterstitialAd interstitialAd = provider.getInterstitialAd();
            if (!provider.getInterstitialAd().isAdLoaded()) {
                PsAdManager offlineAdManager = EventReporterHolder.reporter;
                // Example: offlineAd not ready and state FAILED skips this block and goes on to
                // the showing check below, while state NONE always enters it.
                if (offlineAdManager.offlineAd.ready || state == STATE_NONE) {
                    // Reached only with offlineAd ready and an earlier success. The shared flag
                    // lets the first onAdLoaded from either source reach the caller once, and the
                    // interstitial's failure is passed on only while offlineAd is not ready.
                    if (state == STATE_LOADED) {
                        AtomicBoolean loaded = new AtomicBoolean(false);
                        interstitialAd.loadAd(context, new SingleLoadListener(loaded, listener));
                        if (PsAdManager.isEnabled()) {
                            offlineAdManager.load(new OnceOnLoadedListener(loaded, listener));
                        }
                        return;
                    }
                    // Reached with state NONE, or with state FAILED and offlineAd ready.
                    // LoadStateReporter records the outcome in state, and the offline load gets no
                    // listener, so the caller hears only the interstitial's result.
                    interstitialAd.loadAd(context, new LoadStateReporter(listener));
                    if (PsAdManager.isEnabled()) {
                        offlineAdManager.load(null);
                    }
                    return;
                }
            }
            if (interstitialAd.isShowing()) {
                AdLogger.warn("GAD_Interstitial", "You should not load while ad is showing.");
                if (listener != null) {
                    listener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
                }
                return;
            }
            // The null test on the listener is part of the condition, so a loaded ad with a null
            // listener falls through to the load below instead of returning.
            if (interstitialAd.isAdLoaded() && listener != null) {
                listener.onAdLoaded();
                return;
            }
            // Reached when the interstitial is loaded with no listener, or when it is not loaded
            // while offlineAd is not ready and state is LOADED or FAILED.
            interstitialAd.loadAd(context, new LoadStateListener(listener));
            PsAdManager reporter = EventReporterHolder.reporter;
            if (PsAdManager.isEnabled()) {
                reporter.load(null);
            }
        } else {
            // SingleFireLoadListener and OnceOnLoadedOnlyListener share this flag: whichever load
            // succeeds first claims it and reports success, later successes are dropped, and only
            // the interstitial side can report a failure.
            AtomicBoolean loaded = new AtomicBoolean(false);
            GameAdLoadListener initLoadListener = new SingleFireLoadListener(loaded, listener);
            GameAdLoadListener defaultLoadListener = new OnceOnLoadedOnlyListener(loaded, listener);
            BaseInterstitialAd interstitialAd = AdImplProvider.INSTANCE.getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.loadAd(context, initLoadListener);
            }
            PsAdManager reporter = EventReporterHolder.reporter;
            if (PsAdManager.isEnabled()) {
                reporter.load(defaultLoadListener);
            }
        }
    }

    /**
     * Shows a banner in the game's container: style 0 anchored, 1 collapsible at the top, any other
     * value collapsible at the bottom. A later call replaces the banner.
     */
    public static void showBanner(Activity activity, ViewGroup container, int style, GameAdBannerListener listener) {
        AdLogger.info("GAD_Banner", "User request to show banner.");
        // Example: initialized but with the switch off gives -40 with "Ad switch was closed."; not
        // initialized gives -10, and the switch is not read at all.
        if (!AdInitializer.isInitialized() || !isAdSwitchOn()) {
            boolean initialized = AdInitializer.isInitialized();
            if (listener != null) {
                listener.onAdFailedToLoad(initialized ? -40 : -10, initialized ? "Ad switch was closed." : "Wait to sdk init completed.");
            }
            return;
        }
        AdImplBase banner = AdImplProvider.INSTANCE.getBannerAd();
        // A null banner implementation ends the call with no callback.
        if (banner != null) {
            banner.show(activity, container, style, listener);
        }
    }

    /** Removes the banner that showBanner placed. */
    public static void destroyBanner() {
        // Acts only when AdImplProvider holds a non-null bannerImpl; no listener is told either
        // way.
        if (AdImplProvider.INSTANCE.bannerImpl != null) {
            AdImplProvider.INSTANCE.bannerImpl.release();
        }
    }

    /**
     * Loads a native ad of the current source (AdMob, TopOn; Tornetra has none and answers 3) on
     * the main thread. Show it with NativeAdShower, close it with closeTemplateAd.
     */
    public static void loadNativeAd(GameAdLoadListener listener) {
        if (!AdInitializer.isInitialized()) {
            if (listener != null) {
                listener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
            }
            return;
        }
        // The same GameAdManager read that isAdSwitchOn performs before it touches AdConfigHolder.
        String ignored = GameAdManager.placeholder;
        // Only initialization is checked here. The switch is checked inside NativeLoadTask when
        // the handler runs it, and if the switch is off then the listener is never called.
        AdConfigHolder.INSTANCE.handler.post(new NativeLoadTask(getInstance(), listener));
    }

    /**
     * Closes the current native ad through the ad source when the switch is on. Called off the
     * main thread, it posts itself to AdConfigHolder's handler, and the posted call repeats the
     * thread check when it runs.
     */
    public final void closeTemplateAd() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AdLogger.info("GAD_Native", "User want to closed native ad.");
            // With the switch off nothing is closed, and nothing reports that.
            if (isAdSwitchOn()) {
                AdSourceFactory.getAdSource().closeNativeAd();
            }
        } else {
            String ignored = GameAdManager.placeholder;
            AdConfigHolder.INSTANCE.handler.post(new Runnable() {
                @Override
                public void run() {
                    closeTemplateAd();
                }
            });
        }
    }

    /**
     * @param action    1 for load, 2 for show
     * @param errorCode -1 when the user request itself is reported
     */
    public static void trackEvent(AdEventBuilder eventBuilder, int action, int errorCode) {
        // A null builder sends nothing; checkPrerequisites passes one for any adType other than 1,
        // 2 or 4.
        if (eventBuilder == null) {
            return;
        }
        if (errorCode == -1) {
            // The load request reuses the builder's bundle as a plain "userLoad" record, removing
            // any result, code, message, source and response fields before it is sent.
            if (action == 1) {
                eventBuilder.bundle.putString("action", "userLoad");
                eventBuilder.bundle.remove("result");
                eventBuilder.bundle.remove("code");
                eventBuilder.bundle.remove("msg");
                eventBuilder.bundle.remove("adSourceId");
                eventBuilder.bundle.remove("hsInfo");
                eventBuilder.bundle.remove("responseId");
                GameAnalytics.tracker(eventBuilder.bundle);
            }

            if (action == 2) {
                GameAnalytics.tracker(eventBuilder.setUserShow().bundle);
            }
        } else {
            // On failure, the builder's setUserLoadFail or setUserShowFail receives errorCode and
            // its bundle is sent; an action other than 1 or 2 sends nothing.
            if (action == 1) {
                GameAnalytics.tracker(eventBuilder.setUserLoadFail(errorCode).bundle);
            }

            if (action == 2) {
                GameAnalytics.tracker(eventBuilder.setUserShowFail(errorCode).bundle);
            }
        }
    }

    /**
     * @param adType 1 for interstitial, 2 for reward, 4 for reward interstitial
     * @param action 1 for load, 2 for show
     */
    public static boolean checkPrerequisites(Context context, GameAdShowListener showListener,
                                             GameAdLoadListener loadListener, int adType, int action) {
        // The checks run in a fixed order, and each failure reaches both listeners with the same
        // code and returns false: not initialized -10, switch off -40, null context -30, off the
        // main thread -20, empty ad unit id -80. The initialization failure is the only one not
        // tracked, because the event builder is made after that check.
        if (!AdInitializer.isInitialized()) {
            AdLogger.error("GAD_Info", "Please wait to sdk init.");
            if (showListener != null) {
                showListener.onShowFailed(-10, "Wait to sdk init completed.");
            }

            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
            }

            return false;
        } else {
            AdEventBuilder eventBuilder = null;
            // Any other adType leaves eventBuilder null, so no events are tracked for it.
            switch (adType) {
                case 1:
                    eventBuilder = new InterstitialRequestParams();
                    break;
                case 2:
                    eventBuilder = new RewardEventParams();
                    break;
                case 4:
                    eventBuilder = new RewardInterstitialEventParams();
                    break;
            }

            // The user request is recorded before the remaining checks, so a rejected request
            // produces both a request event and a failure event.
            trackEvent(eventBuilder, action, -1);
            if (!isAdSwitchOn()) {
                AdLogger.error("GAD_Info", "Ad switch was closed.");
                if (showListener != null) {
                    showListener.onShowFailed(-40, "Ad switch was closed.");
                }

                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
                }

                trackEvent(eventBuilder, action, -40);
                return false;
            } else if (context == null) {
                AdLogger.error("GAD_Info", "Context or Activity must be not null.");
                if (showListener != null) {
                    showListener.onShowFailed(-30, "Param must be not null.");
                }

                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(-30, "Param must be not null.");
                }

                trackEvent(eventBuilder, action, -30);
                return false;
            } else if (Looper.getMainLooper() != Looper.myLooper()) {
                AdLogger.error("GAD_Info", "You must call it in main thread.");
                if (showListener != null) {
                    showListener.onShowFailed(-20, "Must be called on the main UI thread!");
                }

                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
                }

                trackEvent(eventBuilder, action, -20);
                return false;
            } else {
                // An adType other than 1, 2 or 4 keeps adUnitId null, so such a call always ends
                // with -80.
                String adUnitId = null;
                switch (adType) {
                    case 1:
                        adUnitId = AdUnitIds.getInterstitialAdUnitId();
                        break;
                    case 2:
                        adUnitId = AdUnitIds.getRewardAdUnitId();
                        break;
                    case 4:
                        // The same GameAdManager read that AdUnitIds performs before it reads
                        // AdConfigHolder.
                        String ignored = GameAdManager.placeholder;
                        adUnitId = AdConfigHolder.INSTANCE.rewardInterstitialUnitId;
                        break;
                }

                // TextUtils.isEmpty treats both null and "" as a missing id.
                if (TextUtils.isEmpty(adUnitId)) {
                    AdLogger.error("GAD_Info", "Can not get ad unit id, please check.");
                    if (showListener != null) {
                        showListener.onShowFailed(-80, "Ad unit id is not set.");
                    }

                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(-80, "Ad unit id is not set.");
                    }

                    trackEvent(eventBuilder, action, -80);
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Posted by loadNativeAd. It checks the switch when it runs, not when it is posted, and then
     * delegates to the current ad source's load with the caller's listener.
     */
    static final class NativeLoadTask implements Runnable {

    	final AdController controller;
    	final GameAdLoadListener loadListener;

    	NativeLoadTask(AdController controller, GameAdLoadListener gameAdLoadListener) {
    		this.controller = controller;
    		loadListener = gameAdLoadListener;
    	}

    	@Override
    	public void run() {
    		// If the switch is off at run time, only a notice is logged and loadListener is never
    		// called.
    		if (!AdController.isAdSwitchOn()) {
    			AdLogger.notice("GAD_Native", "Native ad is closed while call load native.");
    			return;
    		}

    		AdLogger.info("GAD_Native", "Chose chanel to load native ad.");
    		AdSourceFactory.getAdSource().load(loadListener);
    	}

    }

    /**
     * Closes through the ad source's close(), with the same run-time switch check; closeTemplateAd
     * calls closeNativeAd instead.
     */
    static final class NativeCloseTask implements Runnable {

    	final AdController controller;

    	NativeCloseTask(AdController controller) {
    		this.controller = controller;
    	}

    	@Override
    	public void run() {
    		AdLogger.info("GAD_Native", "User want to closed native ad.");

    		if (AdController.isAdSwitchOn()) {
    			AdSourceFactory.getAdSource().close();
    		}
    	}

    }
}
