/*
 * Adapts Bigo's BigoAdView to the BaseBanner contract. The constructor builds the load and
 * interaction listeners, and getBanner lazily creates the view from mContext. onBannerLoad checks
 * the network ids, runs the shared initBigo, then loadBanner attaches both listeners and requests
 * an ad at the size chosen by sizeType. A successful load sets the eCPM before adLoaded;
 * impressions, clicks and later errors are forwarded to the base class. onBannerDestroy releases
 * the view and clears both listeners, so this instance cannot load again afterwards.
 */
package com.tornetra.bigo.executer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.BidPriceUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.ad.banner.BigoAdView;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoBanner extends BaseBanner<BigoAdView> {
    /**
     * Size index read by toAdSize; 0 to 3 pick specific sizes and any other value falls back to
     * BANNER.
     */
    private int sizeType;
    /**
     * Created only by getBanner, and destroyed and cleared in onBannerDestroy. loadBanner fails if
     * getBanner has not created it yet.
     */
    private BigoAdView adView;
    private AdLoadListener<BigoAdView> loadListener;
    private AdInteractionListener interactionListener;

    /**
     * Called only from the constructor. Each listener is built only while its field is null, so
     * listeners cleared by onBannerDestroy are never rebuilt.
     */
    private void initListeners() {
        if (loadListener == null) {
            loadListener = new AdLoadListener<BigoAdView>() {
                @Override
                public void onAdLoaded(@NonNull BigoAdView bigoAdView) {
                    // The parameter is annotated @NonNull, but a null view is still checked and
                    // turned into a load failure instead of a crash.
                    if (null != bigoAdView) {
                        AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdLoaded: width = " + bigoAdView.getWidthInDP() + "\t height = " + bigoAdView.getHeightInDP());
                        // The price is set before adLoaded, so it is already in place when the
                        // base class handles the loaded event.
                        reportEcpm(bigoAdView);
                        adLoaded();
                    } else {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                    }
                }

                @Override
                public void onError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads Load onError = " + adError.getCode());
                    adFailedToLoad(new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }
            };
        }

        if (interactionListener == null) {
            interactionListener = new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads onAdError " + adError.getCode());
                    // In this adapter, errors raised after loading are also reported through
                    // adFailedToLoad.
                    adFailedToLoad(new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdImpression");
                    // Banners carry no native info, so null is passed.
                    adImpression(null);
                }

                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClick");
                    adClicked(null);
                }

                // Opened and closed events are only logged; nothing is forwarded to the base
                // class.
                @Override
                public void onAdOpened() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClosed");
                }
            };
        }
    }

    @Override
    protected BigoAdView getBanner() {
        // With no network, or with a context that is no longer available, the current adView
        // (possibly null) is returned and no view is created.
        if (mContext == null || mNetwork == null) return adView;
        Context context = mContext.get();
        if (context == null) return adView;

        if (null == adView) {
            adView = new BigoAdView(context);
        }
        return adView;
    }

    /**
     * For example, type 2 gives MEDIUM_RECTANGLE, and -1 or 7 fall through to BANNER.
     */
    private AdSize toAdSize(int type) {
        switch (type) {
            case 0:
                return AdSize.BANNER;
            case 1:
                return AdSize.MOBILE_LARGE_LEADERBOARD;
            case 2:
                return AdSize.MEDIUM_RECTANGLE;
            case 3:
                return AdSize.LARGE_BANNER;
            default:
                return AdSize.BANNER;
        }
    }

    private void loadBanner(String codeseatId) {
        // The view exists only if getBanner ran earlier, and both listeners are null after
        // onBannerDestroy. Either case ends as ERROR_AD_REQUEST_FAILED.
        if (null == adView || null == loadListener || null == interactionListener) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        BannerAdRequest bannerRequest = new BannerAdRequest.Builder()
                .withSlotId(codeseatId)
                .withAdSizes(toAdSize(sizeType))
                .build();
        AdLogUtil.Log().i("bigo_log", "Bigo Ads bannerLoad bannerSize = " + toAdSize(sizeType));

        // Both listeners are attached before loadAd, so load and interaction callbacks have a
        // receiver from the start of the request.
        adView.setAdLoadListener(loadListener);
        adView.setAdInteractionListener(interactionListener);
        adView.loadAd(bannerRequest);
    }

    private void reportEcpm(BigoAdView adView) {
        AdBid adBid = adView.getBid();
        if (adBid != null) {
            double bidPrice = BidPriceUtil.getBidPrice(adBid);
            AdLogUtil.Log().i("bigo_log", "onAdLoad，bigo price:" + bidPrice);
            // The bid price is multiplied by 100 before it is stored; for example, a bid of 1.25
            // gives 125.0. If there is no bid, no price is set.
            setEcpmPrice(bidPrice * 100);
        }
    }

    public BigoBanner(Context context, Network network, int sizeType) {
        super(context, network);
        this.sizeType = sizeType;
        initListeners();
    }

    @Override
    public boolean isExpired() {
        // Base-class expiry wins first. After that the SDK view decides, and with no view the
        // banner counts as not expired.
        if (super.isExpired()) return true;
        if (null != adView) {
            return adView.isExpired();
        }
        return false;
    }

    @Override
    protected void onBannerDestroy() {
        AdLogUtil.Log().i("bigo_log", "onBannerDestroy");
        if (null != adView) {
            // The listeners are detached before destroy, so the destroyed view cannot call back
            // into this adapter.
            adView.setAdLoadListener(null);
            adView.setAdInteractionListener(null);
            adView.destroy();
            adView = null;
        }

        // With both listeners now null, any later loadBanner call stops at its guard.
        loadListener = null;
        interactionListener = null;
    }

    @Override
    protected void onBannerLoad() {
        if (mNetwork == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        String appId = mNetwork.getApplicationId();
        String codeseatId = mNetwork.getCodeSeatId();
        // Both the app id and the slot id are required. A missing one is reported as a source-init
        // failure, not as a request failure.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeseatId)) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }

        // The slot id is captured by the callback, so the request starts only after the SDK
        // reports that it is initialized.
        ExistsCheck.initBigo(appId, new ExistsCheck.BigoInitCallback() {
            @Override
            public void onCompleted() {
                AdLogUtil.Log().i("bigo_log", "Bigo Ads Init onCompleted");
                loadBanner(codeseatId);
            }

            @Override
            public void onFailed() {
                AdLogUtil.Log().w("bigo_log", "Bigo Ads Init onFailed");
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }
        });
    }

    @Override
    protected void showBanner() {
        AdLogUtil.Log().i("bigo_log", "showBanner");
        // A missing or expired view gives ERROR_FILL_FAILED_WiTH_EXPIRED. Otherwise showing only
        // makes the already-loaded view visible.
        if (null == adView || isExpired()) {
            onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
            return;
        }

        adView.setVisibility(View.VISIBLE);
    }
}
