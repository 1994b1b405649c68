package com.tornetra.ironsource.mock;

import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.ironsource.excuter.IronSourceInterstitial;
import com.tornetra.ironsource.excuter.IronSourceVideo;

/**
 * Hands ExistsCheck the IronSource executor for each format; the place where a test double would
 * be swapped in.
 */
public class IronSourceFactory {
    public static BaseInterstitial createBaseInterstitial(Context context, Network network, IronSourceInterstitial ad) {
        return ad;
    }

    public static BaseVideo createBaseVideo(Context context, Network network, IronSourceVideo ad) {
        return ad;
    }
}
