// Stand-in for the Tornetra mediation core: ties a network's native ad to the executor that loaded it.
package com.tornetra.common.bean;

import android.os.Bundle;

import com.tornetra.common.base.BaseNative;

public abstract class NativeAdWrapper {
    private final Object nativeAd;
    private final BaseNative adImpl;

    public NativeAdWrapper(Object nativeAd, BaseNative adImpl) {
        this.nativeAd = nativeAd;
        this.adImpl = adImpl;
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    public BaseNative getAdImpl() {
        return adImpl;
    }

    public abstract Bundle getTrackBundle();

    public abstract boolean isExpired();

    public abstract boolean isIconValid();

    public abstract boolean isImageValid();

    public abstract void destroy();
}
