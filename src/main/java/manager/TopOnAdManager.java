/*
 * Implements MAX adapter load, show and eCPM calls on top of the TopOn SDK for interstitial,
 * rewarded, native and native-interstitial formats, all through one shared instance. Each load
 * turns the response parameters into a CustomParameter, fetches or creates the TopOn object for
 * its placement, and reports loaded to MAX only when TpAdapter.checkEcpm accepts the ready ad's
 * eCPM. The last object loaded for each format is remembered, so a show or eCPM call acts on that
 * one; shows reattach a listener so later events reach the show-time MAX listener, and displays
 * report revenue through TpAdapter first.
 */
package manager;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.applovin.mediation.AdapterUtils;
import com.applovin.mediation.CustomNativeAdapterV1;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.TpAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.yg.ad.CustomParameter;

import java.util.HashMap;
import java.util.Map;

import constants.AdType;

/**
 * TpAdapter's TopOn formats besides the banner: interstitial, rewarded, native, and native shown as
 * an interstitial. As TpAdapter does with its banner, it reads the placement ("id") and the eCPM
 * floor ("ecpm") from the custom parameters, keeps one ad object per placement, reuses a ready
 * interstitial or rewarded ad while it has not expired, takes an ad only when it passes the floor
 * and reports each impression's revenue.
 */
public class TopOnAdManager {
    /**
     * Single shared instance; all state below lives here, so every caller sees the same ad
     * objects.
     */
    private static final TopOnAdManager INSTANCE = new TopOnAdManager();

    /**
     * TopOn ad objects cached by placement id, so repeat loads of a placement reuse the object
     * that may already hold a ready ad.
     */
    private final Map<String, ATInterstitial> interstitials = new HashMap<>();
    private final Map<String, ATRewardVideoAd> rewardVideos = new HashMap<>();
    private final Map<String, ATNative> natives = new HashMap<>();
    /**
     * Objects of the most recent load per format; show and the eCPM getters act on these, not on
     * the maps.
     */
    private ATInterstitial interstitial;
    private ATRewardVideoAd rewardVideo;
    private ATNative nativeInterstitial;
    /**
     * Set together only by a native load that passes the floor; a later failing load leaves them
     * unchanged.
     */
    private NativeAd nativeAd;
    private MaxNativeAd maxNativeAd;
    private double nativeAdEcpm;
    private CustomNativeAdapterV1 nativeInterstitialView;

    public static TopOnAdManager getInstance() {
        return INSTANCE;
    }

    /** A ready ad whose eCPM reaches the floor times the rate (any, with the bypass flag). */
    private static boolean passes(ATAdStatusInfo status, CustomParameter parameter) {
        // Readiness is checked first, so checkEcpm is reached only for a ready ad.
        return status.isReady() && TpAdapter.checkEcpm(status, parameter);
    }

    private static double ecpm(ATAdStatusInfo status) {
        return status.isReady() ? status.getATTopAdInfo().getEcpm() : 0;
    }

    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        CustomParameter parameter = TpAdapter.initCustomParameter(parameters);
        // The activity of the first load of a placement is the one its ATInterstitial keeps; later
        // activities are not used for it.
        ATInterstitial ad = interstitials.computeIfAbsent(parameter.placementId, id -> new ATInterstitial(activity, id));
        // Recorded before loading finishes, so a show targets the placement loaded last, even
        // while it is still loading.
        interstitial = ad;
        ATAdStatusInfo status = ad.checkAdStatus();
        // Three cases: a ready ad still within the expiry window (per AdapterUtils and the last
        // load time) is judged at once without a request; one still loading fails with NO_FILL
        // instead of waiting; anything else, including a ready but expired ad, gets a fresh
        // listener and a new load.
        if (status.isReady() && !AdapterUtils.adHasExpired(AdType.INTERSTITIAL, TpAdapter.lastLoadedInterstitialAdTime)) {
            loaded(passes(status, parameter), listener);
        } else if (status.isLoading()) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
        } else {
            ad.setAdListener(interstitialListener(ad, parameter, listener));
            ad.load();
        }
    }

    /**
     * Turns the floor check into MAX's load result; a ready ad below the floor is reported as
     * NO_FILL.
     */
    private static void loaded(boolean passes, MaxInterstitialAdapterListener listener) {
        if (passes) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
        }
    }

    private ATInterstitialListener interstitialListener(ATInterstitial ad, CustomParameter parameter, MaxInterstitialAdapterListener listener) {
        return new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // The load time is stamped before the floor check, so a rejected ad still restarts
                // the expiry window used by the next loadInterstitialAd.
                TpAdapter.lastLoadedInterstitialAdTime = System.currentTimeMillis();
                loaded(passes(ad.checkAdStatus(), parameter), listener);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                // Every TopOn load error maps to NO_FILL; the AdError is not passed on.
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo info) {
                listener.onInterstitialAdClicked();
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo info) {
                // Revenue goes out before MAX hears of the display.
                TpAdapter.reportRevenue(info, AdType.INTERSTITIAL, false);
                listener.onInterstitialAdDisplayed();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo info) {
                listener.onInterstitialAdHidden();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo info) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo info) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError error) {
                listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            }
        };
    }

    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        if (interstitial != null && interstitial.checkAdStatus().isReady()) {
            // The listener is replaced with one built from the show-time parameters and listener,
            // so later callbacks reach this caller rather than the one that loaded the ad.
            interstitial.setAdListener(interstitialListener(interstitial, TpAdapter.initCustomParameter(parameters), listener));
            interstitial.show(activity);
        } else {
            // With no loaded object, or an ad no longer ready, MAX hears a display failure and
            // nothing is shown.
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    public double getCurrentInterAdEcpm() {
        // 0 before any load and whenever the last loaded interstitial is not ready.
        return interstitial == null ? 0 : ecpm(interstitial.checkAdStatus());
    }

    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        CustomParameter parameter = TpAdapter.initCustomParameter(parameters);
        ATRewardVideoAd ad = rewardVideos.computeIfAbsent(parameter.placementId, id -> new ATRewardVideoAd(activity, id));
        rewardVideo = ad;
        ATAdStatusInfo status = ad.checkAdStatus();
        // Same three cases as the interstitial, with the rewarded expiry type and load time.
        if (status.isReady() && !AdapterUtils.adHasExpired(AdType.REWARD_VIDEO, TpAdapter.lastLoadedRewardAdTime)) {
            rewardLoaded(passes(status, parameter), listener);
        } else if (status.isLoading()) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
        } else {
            ad.setAdListener(rewardListener(ad, parameter, listener));
            ad.load();
        }
    }

    private static void rewardLoaded(boolean passes, MaxRewardedAdapterListener listener) {
        if (passes) {
            listener.onRewardedAdLoaded();
        } else {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
        }
    }

    private ATRewardVideoListener rewardListener(ATRewardVideoAd ad, CustomParameter parameter, MaxRewardedAdapterListener listener) {
        return new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                TpAdapter.lastLoadedRewardAdTime = System.currentTimeMillis();
                rewardLoaded(passes(ad.checkAdStatus(), parameter), listener);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo info) {
                // Revenue is reported when play starts, together with the rewarded display.
                TpAdapter.reportRevenue(info, AdType.REWARD_VIDEO, false);
                listener.onRewardedAdDisplayed();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) {
                listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo info) {
                listener.onRewardedAdHidden();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
                listener.onRewardedAdClicked();
            }

            @Override
            public void onReward(ATAdInfo info) {
                // The reward carries MAX's default values, not an amount taken from TopOn's
                // ATAdInfo.
                listener.onUserRewarded(MaxReward.createDefault());
            }
        };
    }

    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        if (rewardVideo != null && rewardVideo.checkAdStatus().isReady()) {
            // Rebinds callbacks to the show-time listener, as showInterstitialAd does.
            rewardVideo.setAdListener(rewardListener(rewardVideo, TpAdapter.initCustomParameter(parameters), listener));
            rewardVideo.show(activity);
        } else {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    public double getCurrentRewardAdEcpm() {
        return rewardVideo == null ? 0 : ecpm(rewardVideo.checkAdStatus());
    }

    /**
     * Loads a native ad; one that passes the floor is handed over as a MaxNativeAd, whose
     * impression is reported once MAX has put it into its view.
     */
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
        CustomParameter parameter = TpAdapter.initCustomParameter(parameters);
        // Shares the natives map with loadNativeInterstitialAd, so both formats on one placement
        // id use the same ATNative, and each load's setAdListener replaces the other's listener.
        ATNative loader = natives.computeIfAbsent(parameter.placementId, id -> new ATNative(activity, id, null));
        loader.setAdListener(new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                ATAdStatusInfo status = loader.checkAdStatus();
                // A rejected ad leaves nativeAd, maxNativeAd and nativeAdEcpm from an earlier
                // passing load in place.
                if (!passes(status, parameter)) {
                    listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                    return;
                }
                // The eCPM is captured now, while the status is ready, because
                // getCurrentNativeAdEcpm reads this stored value instead of asking the loader
                // again.
                nativeAdEcpm = ecpm(status);
                nativeAd = loader.getNativeAd();
                maxNativeAd = maxNativeAd(nativeAd);
                // Loading ends by rendering, so MAX receives the MaxNativeAd through
                // renderNativeAd's onNativeAdLoaded.
                renderNativeAd(listener);
            }

            @Override
            public void onNativeAdLoadFail(AdError error) {
                listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            }
        });
        loader.makeAdRequest();
    }

    private static MaxNativeAd maxNativeAd(NativeAd ad) {
        IATThirdPartyMaterial material = ad.getAdMaterial();
        // Copies title, source, description, call-to-action text and the SDK's media and icon
        // views into MAX's native asset builder.
        MaxNativeAd.Builder builder = new MaxNativeAd.Builder().setAdFormat(MaxAdFormat.NATIVE)
                .setTitle(material.getTitle()).setAdvertiser(material.getAdFrom())
                .setBody(material.getDescriptionText()).setCallToAction(material.getCallToActionText())
                .setMediaView(material.getAdMediaView()).setIconView(material.getAdIconView());
        return new MaxNativeAd(builder) {
            @Override
            public void prepareViewForInteraction(MaxNativeAdView view) {
                // A TopOn ATNativeAdView is added inside MAX's view and the ad is prepared against
                // it, with only MAX's title text view registered in the prepare info.
                ATNativeAdView adView = new ATNativeAdView(view.getContext());
                view.addView(adView);
                ATNativePrepareInfo info = new ATNativePrepareInfo();
                info.setTitleView(view.getTitleTextView());
                ad.prepare(adView, info);
            }
        };
    }

    /** Hands the loaded native ad to the listener, which then hears its impression and clicks. */
    public void renderNativeAd(MaxNativeAdAdapterListener listener) {
        // Null until a native load passes the floor, so calling this first fails with NO_FILL.
        if (maxNativeAd == null) {
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        // The event listener is attached before MAX gets the ad, so the impression after MAX
        // renders and prepares the view reports revenue and display.
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo info) {
                TpAdapter.reportRevenue(info, AdType.NATIVE, false);
                listener.onNativeAdDisplayed(null);
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo info) {
                listener.onNativeAdClicked();
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
            }
        });
        listener.onNativeAdLoaded(maxNativeAd, null);
    }

    public Double getCurrentNativeAdEcpm() {
        // The int 0 widens to double and is boxed as a Double; the value is the eCPM captured at
        // load, not a fresh status check.
        return maxNativeAd == null ? 0 : nativeAdEcpm;
    }

    /** Loads a native ad to be shown as an interstitial (CustomNativeAdapterV1's overlay). */
    public void loadNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        CustomParameter parameter = TpAdapter.initCustomParameter(parameters);
        ATNative loader = natives.computeIfAbsent(parameter.placementId, id -> new ATNative(activity, id, null));
        // Recorded before the request completes, so showNativeInterstitialAd checks readiness
        // itself rather than relying on a successful load.
        nativeInterstitial = loader;
        loader.setAdListener(new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Stamps TpAdapter's native-interstitial load time before the floor check, whether
                // or not the ad passes.
                TpAdapter.lastLoadedNativeInterstitialAdTime = System.currentTimeMillis();
                loaded(passes(loader.checkAdStatus(), parameter), listener);
            }

            @Override
            public void onNativeAdLoadFail(AdError error) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            }
        });
        loader.makeAdRequest();
    }

    public void showNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        if (nativeInterstitial != null && nativeInterstitial.checkAdStatus().isReady()) {
            if (nativeInterstitialView == null) {
                // One CustomNativeAdapterV1 is built on the first show from the activity's
                // AppLovinSdk and reused for later shows.
                nativeInterstitialView = new CustomNativeAdapterV1(AppLovinSdk.getInstance(activity));
            }
            nativeInterstitialView.showNativeInterAd(activity, nativeInterstitial, listener);
        } else {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    public Double getCurrentNativeInterAdEcpm() {
        // 0 when nothing was loaded or the loader's ad is not ready; read fresh from the status on
        // each call.
        return nativeInterstitial == null ? 0 : ecpm(nativeInterstitial.checkAdStatus());
    }
}
