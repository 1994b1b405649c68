package com.tornetra.inmobi.mock;

import android.content.Context;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiRewardAd;

/**
 * Hands ExistsCheck the InMobi executor for each format; the place where a test double would be
 * swapped in.
 */
public class InMobiFactory {
    public static BaseBanner createBaseBanner(Context context, Network network, InMobiBannerAd ad) {
        return ad;
    }

    public static BaseInterstitial createBaseInterstitial(Context context, Network network, InMobiInterstitialAd ad) {
        return ad;
    }

    public static BaseVideo createBaseVideo(Context context, Network network, InMobiRewardAd ad) {
        return ad;
    }
}
