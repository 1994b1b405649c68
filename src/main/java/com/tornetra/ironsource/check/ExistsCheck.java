/*
 * Starts the LevelPlay (ironSource) SDK once per process and hands out ironSource-backed ad
 * objects to the shared ad framework. The banner, interstitial and video classes each call
 * initIronSource before every load, and they only load inside its success callback. The two static
 * flags record a finished initialization, so later calls are answered at once from that stored
 * state instead of starting the SDK again. Only banner, interstitial and rewarded video objects
 * are supplied; every other ad kind comes back as null.
 */
package com.tornetra.ironsource.check;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.AppStartInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.ironsource.excuter.IronSourceBanner;
import com.tornetra.ironsource.excuter.IronSourceInterstitial;
import com.tornetra.ironsource.excuter.IronSourceVideo;
import com.tornetra.ironsource.mock.IronSourceFactory;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.Arrays;
import java.util.List;

public class ExistsCheck implements IBaseAdSummary {

    /**
     * Set only in the SDK success callback, so a failed init leaves it false and the next call
     * runs LevelPlay.init again.
     */
    private static boolean initialized;
    /**
     * Stored from the configuration of the successful init and replayed to later callers inside a
     * newly built LevelPlayConfiguration.
     */
    private static boolean adQualityEnabled;

    public static void initIronSource(String appId, final LevelPlayInitListener initListener) {
        // With a null or empty app id the method returns before touching the SDK and the listener
        // is never called, so the caller receives neither success nor failure.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // Consent and child-directed flags are pushed on every call, before the initialized check,
        // so changes in AppStartInfo still reach the SDK after initialization. do_not_sell is the
        // inverse of consent: consent true sends "false".
        IronSource.setConsent(AppStartInfo.userConsent);
        IronSource.setMetaData("do_not_sell",String.valueOf(!AppStartInfo.userConsent));
        IronSource.setMetaData("is_child_directed",String.valueOf(AppStartInfo.ageRestrictedUser));

        // Once init has succeeded, the caller gets an immediate success built from the stored
        // ad-quality flag and no new init is started.
        if (initialized) {
            if (initListener != null) {
                initListener.onInitSuccess(new LevelPlayConfiguration(adQualityEnabled));
            }
            return;
        }
        String userId = IronSource.getAdvertiserId(HSCoreUtil.getContext());
        List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.REWARDED, LevelPlay.AdFormat.INTERSTITIAL, LevelPlay.AdFormat.BANNER);
        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appId)
                .withLegacyAdFormats(legacyAdFormats)
                .withUserId(userId)
                .build();
        LevelPlay.init(HSCoreUtil.getContext(), initRequest, new LevelPlayInitListener() {
            @Override
            public void onInitFailed(@NonNull LevelPlayInitError levelPlayInitError) {
                if (initListener != null) {
                    initListener.onInitFailed(levelPlayInitError);
                }
            }

            @Override
            public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                // The configuration value is recorded before the flag is set, so any reply served
                // from the cached path carries it.
                adQualityEnabled = configuration.isAdQualityEnabled();
                initialized = true;
                if (initListener != null) {
                    initListener.onInitSuccess(configuration);
                }
            }
        });
    }

    @Override
    public void init(@NonNull Context context, AdSourceConfig adSourceConfig) {
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int adSizeType, int bannerType) {
        // bannerType is not used; only adSizeType affects the banner that is built.
        return new IronSourceBanner(context, network, adSizeType);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        // The new IronSourceInterstitial is handed to IronSourceFactory together with the context
        // and network, and the factory's result is what callers receive.
        return IronSourceFactory.createBaseInterstitial(context,network,new IronSourceInterstitial(context,network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adCount) {
        // Native, splash, price-query and native-view-holder requests are not served by this
        // network; each of these getters returns null.
        return null;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return IronSourceFactory.createBaseVideo(context,network,new IronSourceVideo(context,network));
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }

}
