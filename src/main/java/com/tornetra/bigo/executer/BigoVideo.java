/*
 * Adapts a Bigo rewarded video ad to the BaseVideo lifecycle. initVideo builds the load and
 * interaction listeners. onVideoStartLoad validates the network ids, initializes the SDK via
 * ExistsCheck.initBigo, and then loadVideo requests an ad for the slot. The loaded ad is kept in
 * rewardVideoAd, its bid is reported as eCPM, and adLoaded is signalled. onVideoShow attaches the
 * interaction listener and shows the ad on the activity it is given, and reward, click, impression
 * and close callbacks go to the base hooks. destroyAd releases the ad and the listeners.
 */
package com.tornetra.bigo.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.BidPriceUtil;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoVideo extends BaseVideo {

    /**
     * Null until initVideo runs and again after destroyAd; while null, loadVideo reports
     * ERROR_AD_REQUEST_FAILED.
     */
    private AdLoadListener<RewardVideoAd> loadListener;
    /**
     * Attached only in onVideoShow, so callbacks reach this adapter only after a show.
     */
    private RewardAdInteractionListener interactionListener;

    /**
     * Set by onAdLoaded; its presence alone drives isLoaded, and destroyAd clears it.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Called from the init success callback; each call builds a new loader and request, and the ad
     * arrives asynchronously in loadListener.
     */
    private void loadVideo(final String codeSeatId) {
        if (loadListener == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(loadListener)
                .build();

        RewardVideoAdRequest rewardVideoAdRequest = new RewardVideoAdRequest.Builder()
                .withSlotId(codeSeatId)
                .build();

        rewardVideoAdLoader.loadAd(rewardVideoAdRequest);
    }

    /**
     * The bid price is multiplied by 100 before being stored; a price of 2.0 gives an eCPM of 200.
     * No bid means no eCPM is set.
     */
    private void reportEcpm(RewardVideoAd ad) {
        AdBid adBid = ad.getBid();
        if (adBid != null) {
            double price = BidPriceUtil.getBidPrice(adBid);
            AdLogUtil.Log().i("bigo_log", "onAdLoad，bigo price:" + price);
            setEcpmPrice(price * 100);
        }
    }

    public BigoVideo(Context context, Network network) {
        // No listeners are built here; initVideo must run before a load, or loadVideo fails.
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Detaches the listener before destroying the ad, then nulls the field so isLoaded returns
        // false.
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdInteractionListener(null);
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }

        // initVideo rebuilds only the listeners that are null, so calling it again after this
        // point restores both.
        loadListener = null;
        interactionListener = null;
    }

    @Override
    protected void initVideo() {
        // Guarded by null checks, so repeated calls keep the existing listener instances.
        if (loadListener == null) {
            loadListener = new AdLoadListener<RewardVideoAd>() {
                @Override
                public void onAdLoaded(@NonNull RewardVideoAd loadedAd) {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdLoaded");
                    // Stored before the null check, so a null result clears any earlier ad and
                    // isLoaded turns false.
                    rewardVideoAd = loadedAd;
                    if (loadedAd != null) {
                        reportEcpm(loadedAd);
                        adLoaded();
                    } else {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                    }
                }

                @Override
                public void onError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads Load onError");
                    // Uses the SDK code and message when present, or the generic request failure
                    // for a null error.
                    adFailedToLoad(adError == null ? TAdErrorCode.ERROR_AD_REQUEST_FAILED :
                            new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }
            };
        }

        if (interactionListener == null) {
            interactionListener = new RewardAdInteractionListener() {
                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdImpression");
                    adImpression(null);
                }

                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClicked");
                    adClicked(null);
                }

                @Override
                public void onAdRewarded() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdRewarded");
                    // Grants the reward through the base onReward hook when the SDK reports the
                    // video as earned.
                    onReward();
                }

                @Override
                public void onAdOpened() {
                    // Opening is only logged; no base hook is notified.
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdOpened");
                }

                @Override
                public void onAdError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads onAdError");
                    // Display errors use the same mapping, with ERROR_SHOW_EXCEPTION as the
                    // fallback.
                    onAdShowError(adError == null ? TAdErrorCode.ERROR_SHOW_EXCEPTION :
                            new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdClosed() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClosed");
                    adClosed();
                }
            };
        }
    }

    @Override
    public boolean isExpired() {
        // Base expiry first, then the SDK ad's own flag; false when no ad is held.
        if (super.isExpired()) {
            return true;
        } else if (null != rewardVideoAd) {
            return rewardVideoAd.isExpired();
        } else {
            return false;
        }
    }

    @Override
    public boolean isLoaded() {
        // Reports true even for an expired ad; onVideoShow checks expiry separately.
        return rewardVideoAd != null;
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Presence is checked before expiry, so a missing ad or listener gives
        // ERROR_SHOW_EXCEPTION rather than the expired code.
        if (rewardVideoAd == null || interactionListener == null) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }

        if (isExpired()) {
            onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
            return;
        }

        // There is no try/catch here, so an exception thrown by show propagates to the caller.
        rewardVideoAd.setAdInteractionListener(interactionListener);
        rewardVideoAd.show(activity);
    }

    @Override
    protected void onVideoStartLoad() {
        // Without network config there is no app or slot id to use.
        if (mNetwork == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        final String appId = mNetwork.getApplicationId();
        final String codeSeatId = mNetwork.getCodeSeatId();

        // Both ids are required; an empty one is reported as an ad source init failure.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeSeatId)) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }

        // SDK init is asynchronous; the captured codeSeatId is used only once it completes.
        ExistsCheck.initBigo(appId, new ExistsCheck.BigoInitCallback() {
            @Override
            public void onCompleted() {
                AdLogUtil.Log().i("bigo_log", "Bigo Ads Init onCompleted");
                loadVideo(codeSeatId);
            }

            @Override
            public void onFailed() {
                AdLogUtil.Log().w("bigo_log", "Bigo Ads Init onFailed");
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }
        });
    }
}
