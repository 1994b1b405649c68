// Stand-in for the Tornetra mediation core: a native executor; loaded infos collect in mNatives for the renderer.
package com.tornetra.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNative extends BaseAdImpl {
    protected int mAdt;
    protected List<TAdNativeInfo> mNatives = new ArrayList<>();
    public Bundle mBundle = new Bundle();

    public BaseNative(Context context, Network network, int adt) {
        super(context, network);
        mAdt = adt;
    }

    protected abstract void initNative();

    protected abstract void onNativeAdStartLoad();

    public abstract void registerViewForInteraction(ViewGroup nativeView, List<View> clickViews, AdNativeInfo info);

    public abstract void unregisterView(AdNativeInfo info);

    @Override
    protected void startLoad() {
        mBundle.putString("trigger_id", getTriggerId());
        initNative();
        onNativeAdStartLoad();
    }

    /** 0 keeps the info; 1 no info, 2 expired, 3 neither icon nor image to show. */
    protected int filter(TAdNativeInfo info) {
        if (info == null) {
            return 1;
        }
        NativeAdWrapper wrapper = info.getNativeAdWrapper();
        if (wrapper != null && wrapper.isExpired()) {
            return 2;
        }
        return wrapper != null && !wrapper.isIconValid() && !wrapper.isImageValid() ? 3 : 0;
    }

    protected void adLoaded(List<TAdNativeInfo> natives) {
        adLoaded();
    }

    public List<TAdNativeInfo> getNativeAds() {
        return new ArrayList<>(mNatives);
    }

    protected void logTrigerShow(AdNativeInfo info) {
        triggerShow();
    }

    public void destroySingleAd(AdNativeInfo info) {
        mNatives.remove(info);
    }
}
