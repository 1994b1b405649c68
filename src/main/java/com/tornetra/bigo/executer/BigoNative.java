/*
 * Adapts Bigo's NativeAd to the BaseNative contract. initNative builds the listeners, and
 * onNativeAdStartLoad checks the ids and runs initBigo before loadNative sends the request. On
 * load, the ad is kept in nativeAd and wrapped by NativeAdInfoFactory into a TAdNativeInfo, which
 * filter either keeps in mNatives or releases. registerViewForInteraction records the AdNativeInfo
 * used in later click and impression reports, attaches the interaction listener, and binds the
 * media, icon and options views found by resource id. destroyAd detaches the listener, destroys
 * the ad and clears all fields.
 */
package com.tornetra.bigo.executer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tornetra.bigo.R;
import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.BidPriceUtil;
import com.tornetra.bigo.util.NativeAdInfoFactory;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;

import java.util.List;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

public class BigoNative extends BaseNative {
    /**
     * Set by the load listener. isExpired and registerViewForInteraction read it.
     */
    private NativeAd nativeAd;
    private AdLoadListener<NativeAd> loadListener;
    private AdInteractionListener interactionListener;
    /**
     * The info passed most recently to registerViewForInteraction; click and impression reports
     * carry it. destroyAd clears it.
     */
    private AdNativeInfo nativeInfo;

    private void loadNative(String codeseatId) {
        // loadListener exists only after initNative has run and before destroyAd clears it.
        // Without it, the load fails.
        if (null == loadListener) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        NativeAdRequest nativeAdRequest = new NativeAdRequest.Builder()
                .withSlotId(codeseatId)
                .build();
        NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder()
                .withAdLoadListener(loadListener)
                .build();

        nativeAdLoader.loadAd(nativeAdRequest);
    }

    private void reportEcpm(AdBid adBid) {
        if (adBid != null) {
            double bidPrice = BidPriceUtil.getBidPrice(adBid);
            AdLogUtil.Log().i("bigo_log", "onAdLoad，bigo price:" + bidPrice);
            // The bid price is multiplied by 100 before it is stored; for example, 2.0 becomes
            // 200.0.
            setEcpmPrice(bidPrice * 100);
        }
    }

    @Override
    public void destroyAd() {
        // The base-class cleanup runs first, then the SDK ad and the local references are
        // released.
        super.destroyAd();
        if (null != nativeAd) {
            nativeAd.setAdInteractionListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
        loadListener = null;
        interactionListener = null;
        nativeInfo = null;
    }

    public BigoNative(Context context, Network network, int layoutId) {
        super(context, network, layoutId);
    }

    @Override
    protected void initNative() {
        if (loadListener == null) {
            loadListener = new AdLoadListener<NativeAd>() {
                @Override
                public void onAdLoaded(@NonNull NativeAd bigoNativeAd) {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdLoaded");
                    // The field is assigned before the null check, so a null result also clears
                    // any earlier ad.
                    BigoNative.this.nativeAd = bigoNativeAd;
                    if (null != bigoNativeAd) {
                        // The info is built from the SDK ad, mAdt, the base TTL and this adapter.
                        TAdNativeInfo nativeAdInfo = NativeAdInfoFactory.buildAdNativeInfo(bigoNativeAd, mAdt, getTtl(), BigoNative.this);
                        // Only a filter result of 0 keeps the info. Any other value releases it
                        // through AdUtil.release.
                        if (0 == filter(nativeAdInfo)) {
                            mNatives.add(nativeAdInfo);
                        } else {
                            AdUtil.release(nativeAdInfo);
                        }
                        // The emptiness check covers the whole mNatives list, not just this ad.
                        // The load fails when nothing is in it.
                        if (mNatives.isEmpty()) {
                            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                            return;
                        }
                        // The price is set only once at least one info is in mNatives, and before
                        // adLoaded hands the list to the base class.
                        reportEcpm(bigoNativeAd.getBid());
                        adLoaded(mNatives);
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
                    // nativeInfo is assigned in registerViewForInteraction before this listener is
                    // attached, so clicks report the info that was registered last.
                    adClicked(nativeInfo);
                }

                @Override
                public void onAdClosed() {
                    // Opened and closed events are only logged.
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClosed");
                }

                @Override
                public void onAdError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads onAdError");
                    // Errors after loading go through onAdShowError, with ERROR_SHOW_EXCEPTION as
                    // the fallback code.
                    onAdShowError(null == adError ? TAdErrorCode.ERROR_SHOW_EXCEPTION : new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdImpression");
                    adImpression(nativeInfo);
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
        if (super.isExpired()) return true;
        if (null != nativeAd) {
            return nativeAd.isExpired();
        }
        return false;
    }

    @Override
    public void registerViewForInteraction(ViewGroup nativeAdView, List<View> clickableViews, AdNativeInfo info) {
        // The info is stored and the show attempt logged before any check, so they are recorded
        // even when the show then fails.
        nativeInfo = info;
        logTrigerShow(info);
        // The checks run in order: a missing ad or listener gives ERROR_SHOW_EXCEPTION before
        // expiry is tested.
        if (null == nativeAd || null == interactionListener) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }

        if (isExpired()) {
            onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
            return;
        }

        // The listener is attached even when nativeAdView is null. In that case no views are bound
        // and no error is reported.
        nativeAd.setAdInteractionListener(interactionListener);
        if (null != nativeAdView) {
            // The child views are looked up by fixed resource ids; a view missing from the layout
            // is passed on as null.
            MediaView mediaViewRoot = nativeAdView.findViewById(R.id.native_media_view_iv_id);
            ImageView iconView = nativeAdView.findViewById(R.id.native_icon_iv_id);
            AdOptionsView optionsViewRoot = nativeAdView.findViewById(R.id.native_option_iv_id);
            nativeAd.registerViewForInteraction(
                    nativeAdView,
                    mediaViewRoot,
                    iconView,
                    optionsViewRoot,
                    clickableViews);
        }
    }

    @Override
    public void unregisterView(AdNativeInfo info) {
        //do nothing
    }

    @Override
    protected void onNativeAdStartLoad() {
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
                loadNative(codeseatId);
            }

            @Override
            public void onFailed() {
                AdLogUtil.Log().w("bigo_log", "Bigo Ads Init onFailed");
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }
        });
    }
}
