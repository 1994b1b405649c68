/*
 * Adapts a Bigo splash ad to the BaseSplash lifecycle. The constructor builds the load and
 * interaction listeners. onSplashStartLoad checks the network ids, initializes the SDK through
 * ExistsCheck.initBigo, and on success loadSplash requests an ad for the slot id. The loaded ad is
 * kept in splashAd, its bid is reported as eCPM, and adLoaded is signalled. onSplashShow attaches
 * the interaction listener and shows the ad on the top activity, and SDK callbacks are forwarded
 * to the base hooks. destroyAd releases the ad and both listeners.
 */
package com.tornetra.bigo.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.BidPriceUtil;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class BigoSplash extends BaseSplash<View> {

    /**
     * Built only by initListeners from the constructor; once destroyAd nulls it, loadSplash
     * reports ERROR_AD_REQUEST_FAILED instead of loading.
     */
    private AdLoadListener<SplashAd> loadListener;
    /**
     * Attached to the ad only in onSplashShow, so display callbacks reach this adapter only after
     * a show.
     */
    private SplashAdInteractionListener interactionListener;

    /**
     * Set by onAdLoaded, read by isExpired and onSplashShow, and released in destroyAd.
     */
    private SplashAd splashAd;

    /**
     * The null checks let each listener be built at most once while it is non-null.
     */
    private void initListeners() {

        if (loadListener == null) {
            loadListener = new AdLoadListener<SplashAd>() {
                @Override
                public void onAdLoaded(@NonNull SplashAd splashAd) {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdLoaded");
                    // Assigned before the null check, so a null result also replaces any
                    // previously held ad.
                    BigoSplash.this.splashAd = splashAd;
                    if (splashAd != null) {
                        reportEcpm(splashAd);
                        adLoaded();
                    } else {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                    }
                }

                @Override
                public void onError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads Load onError");
                    // Copies the SDK code and message; a null error falls back to the generic
                    // request failure.
                    adFailedToLoad(adError == null ? TAdErrorCode.ERROR_AD_REQUEST_FAILED :
                            new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }
            };
        }

        if (interactionListener == null) {
            interactionListener = new SplashAdInteractionListener() {
                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdImpression");
                    adImpression(null);
                }

                @Override
                public void onAdSkipped() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdSkipped");
                    // A user skip is reported through the base onSkipClick hook.
                    onSkipClick();
                }

                @Override
                public void onAdOpened() {
                    // Opening is only logged; no base hook is notified.
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdOpened");
                }

                @Override
                public void onAdFinished() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdFinished");
                    // Natural completion of the splash is reported as the display time being
                    // reached.
                    onTimeReach();
                }

                @Override
                public void onAdError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads onAdError");
                    // Same mapping as load errors, with ERROR_SHOW_EXCEPTION as the fallback.
                    onAdShowError(adError == null ? TAdErrorCode.ERROR_SHOW_EXCEPTION :
                            new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClick");
                    adClicked(null);
                }

                @Override
                public void onAdClosed() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClosed");
                    adClosed();
                }
            };
        }
    }

    /**
     * Runs only after SDK init completes; each call builds a new request and loader, and the
     * result arrives later in loadListener.
     */
    private void loadSplash(String codeSeatId) {
        if (loadListener == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        SplashAdRequest splashAdRequest = new SplashAdRequest.Builder()
                .withSlotId(codeSeatId)
                .build();

        SplashAdLoader splashAdLoader = new SplashAdLoader.Builder()
                .withAdLoadListener(loadListener)
                .build();

        splashAdLoader.loadAd(splashAdRequest);
    }

    /**
     * The SDK price is scaled by 100 before being stored; a bid of 1.25 becomes an eCPM of 125.
     * With no bid, nothing is set.
     */
    private void reportEcpm(SplashAd result) {
        AdBid adBid = result.getBid();
        if (adBid != null) {
            double price = BidPriceUtil.getBidPrice(adBid);
            AdLogUtil.Log().i("bigo_log", "onAdLoad，bigo price:" + price);
            setEcpmPrice(price * 100);
        }
    }

    public BigoSplash(Context context, Network network) {
        super(context, network);
        // The listeners must exist before onSplashStartLoad reaches loadSplash, which fails if
        // loadListener is null.
        initListeners();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Detaches the listener before destroying the ad, then drops the reference so isExpired
        // and onSplashShow treat the ad as absent.
        if (splashAd != null) {
            splashAd.setAdInteractionListener(null);
            splashAd.destroy();
            splashAd = null;
        }

        // Nothing rebuilds these listeners after this point, so a later load or show on this
        // instance reports an error.
        loadListener = null;
        interactionListener = null;
    }

    @Override
    protected View getSplash() {
        if (HSCoreUtil.getContext() != null)
            return new View(HSCoreUtil.getContext().getApplicationContext());
        return null;
    }

    @Override
    public boolean isExpired() {
        // Base expiry wins; otherwise the SDK ad's own flag decides, and false is returned when no
        // ad is held.
        if (super.isExpired()) {
            return true;
        } else if (null != splashAd) {
            return splashAd.isExpired();
        }
        return false;
    }

    @Override
    protected void onSplashShow() {
        try {
            // Checks presence before expiry, so a missing ad reports ERROR_SHOW_EXCEPTION rather
            // than the expired code.
            if (splashAd == null || interactionListener == null) {
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
                return;
            }

            if (isExpired()) {
                onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
                return;
            }

            Activity topActivity = LifecycleUtil.getTopActivity();
            // The listener is attached right before show so impression, click and close events are
            // routed to the base hooks.
            splashAd.setAdInteractionListener(interactionListener);
            splashAd.show(topActivity);

        } catch (Exception e) {
            // Any exception from finding the activity or showing the ad becomes a show error
            // instead of propagating.
            AdLogUtil.Log().e("bigo_log", "Bigo onSplashShow error:" + e.getMessage());
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onSplashStartLoad() {
        // Without network config there is no app or slot id to use.
        if (mNetwork == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        final String appId = mNetwork.getApplicationId();
        final String codeSeatId = mNetwork.getCodeSeatId();

        // Both ids are required; a missing one is reported as an ad source init failure, not a
        // request failure.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeSeatId)) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }

        // Init completes asynchronously; the final codeSeatId is captured so that the callback can
        // start the load.
        ExistsCheck.initBigo(appId, new ExistsCheck.BigoInitCallback() {
            @Override
            public void onCompleted() {
                AdLogUtil.Log().i("bigo_log", "Bigo Ads Init onCompleted");
                loadSplash(codeSeatId);
            }

            @Override
            public void onFailed() {
                AdLogUtil.Log().w("bigo_log", "Bigo Ads Init onFailed");
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }
        });
    }
}
