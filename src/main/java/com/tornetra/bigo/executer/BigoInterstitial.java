/*
 * Adapts Bigo's InterstitialAd to the BaseInterstitial contract. initInterstitial builds the load
 * and interaction listeners. onInterstitialStartLoad checks the ids, runs the shared initBigo, and
 * then loadInterstitial sends the request through a new loader. The loaded ad is kept in
 * interstitialAd, which isLoaded, isExpired and onInterstitialShow all read. The interaction
 * listener is attached only when the ad is shown, and destroyAd detaches it, destroys the ad and
 * clears both listeners.
 */
package com.tornetra.bigo.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.BidPriceUtil;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitial extends BaseInterstitial {

    /**
     * Set by the load listener; isLoaded reports true exactly while this field is non-null.
     */
    private InterstitialAd interstitialAd;
    private AdLoadListener<InterstitialAd> loadListener;
    private AdInteractionListener interactionListener;


    private void loadInterstitial(String codeseatId) {
        // loadListener exists only after initInterstitial has run and before destroyAd clears it.
        // Without it, the load fails.
        if (null == loadListener) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                .withSlotId(codeseatId)
                .build();
        // A new loader is built for each request, carrying the shared load listener.
        InterstitialAdLoader adLoader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(loadListener)
                .build();

        adLoader.loadAd(request);
    }

    private void reportEcpm(AdBid adBid) {
        if (adBid != null) {
            double bidPrice = BidPriceUtil.getBidPrice(adBid);
            AdLogUtil.Log().i("bigo_log", "onAdLoad，bigo price:" + bidPrice);
            // The bid price is multiplied by 100 before it is stored; for example, 0.8 becomes
            // 80.0.
            setEcpmPrice(bidPrice * 100);
        }
    }

    @Override
    public void destroyAd() {
        // The base-class cleanup runs first, then the SDK ad is released.
        super.destroyAd();
        if (null != interstitialAd) {
            // The listener is detached before destroy, so the released ad raises no further
            // callbacks here.
            interstitialAd.setAdInteractionListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        loadListener = null;
        interactionListener = null;
    }

    public BigoInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected void initInterstitial() {
        if (loadListener == null) {
            loadListener = new AdLoadListener<InterstitialAd>() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdLoaded");
                    // The field is assigned before the null check, so a null result also clears
                    // any earlier ad and makes isLoaded return false.
                    BigoInterstitial.this.interstitialAd = interstitialAd;
                    if (null != interstitialAd) {
                        AdBid adBid = interstitialAd.getBid();
                        reportEcpm(adBid);
                        adLoaded();
                    } else {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                    }
                }

                @Override
                public void onError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads Load onError");
                    // If no error object is given, the code falls back to ERROR_AD_REQUEST_FAILED.
                    adFailedToLoad(null == adError ? TAdErrorCode.ERROR_AD_REQUEST_FAILED : new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }
            };
        }

        if (interactionListener == null) {
            interactionListener = new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClicked");
                    adClicked(null);
                }

                @Override
                public void onAdClosed() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClosed");
                    // For interstitials, a close is forwarded to the base class as adClosed.
                    adClosed();
                }

                @Override
                public void onAdError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads onAdError");
                    // Errors after loading go through onAdShowError. ERROR_SHOW_EXCEPTION is the
                    // fallback when no error object arrives.
                    onAdShowError(null == adError ? TAdErrorCode.ERROR_SHOW_EXCEPTION : new TAdErrorCode(adError.getCode(), adError.getMessage()));

                }

                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdImpression");
                    // Interstitials carry no native info, so null is passed.
                    adImpression(null);

                }

                @Override
                public void onAdOpened() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdOpened");
                }
            };
        }
    }

    @Override
    public boolean isExpired() {
        // Base-class expiry wins first. After that the SDK ad decides, and with no ad the
        // interstitial counts as not expired.
        if (super.isExpired()) return true;
        if (interstitialAd != null) {
            return interstitialAd.isExpired();
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Only checks that an ad is present. Expiry is checked separately, in isExpired.
        return interstitialAd != null;
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // The checks run in order: a missing ad or listener gives ERROR_SHOW_EXCEPTION before
        // expiry is tested. Only a present but expired ad gives the expired code.
        if (null == interstitialAd || null == interactionListener) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }

        if (isExpired()) {
            onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
            return;
        }

        // The listener is attached just before show, so clicks, closes and impressions are
        // reported only for ads that were actually shown.
        interstitialAd.setAdInteractionListener(interactionListener);
        interstitialAd.show(activity);
    }

    @Override
    protected void onInterstitialStartLoad() {
        if (null == mNetwork) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        String appId = mNetwork.getApplicationId();
        String codeseatId = mNetwork.getCodeSeatId();
        // Both ids are required. A missing one is reported as a source-init failure.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeseatId)) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }

        // The request is sent only after the shared SDK start-up succeeds. A start-up failure ends
        // the load with ERROR_AD_SOURCE_INIT_FAILED.
        ExistsCheck.initBigo(appId, new ExistsCheck.BigoInitCallback() {
            @Override
            public void onCompleted() {
                AdLogUtil.Log().i("bigo_log", "Bigo Ads Init onCompleted");
                loadInterstitial(codeseatId);
            }

            @Override
            public void onFailed() {
                AdLogUtil.Log().w("bigo_log", "Bigo Ads Init onFailed");
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }
        });
    }
}
