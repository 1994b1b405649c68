// Stand-in for the Tornetra mediation core: a banner executor; the core places getBannerView() and calls loadAd/show.
package com.tornetra.common.base;

import android.content.Context;
import android.view.View;

import com.tornetra.common.bean.Network;

public abstract class BaseBanner<T extends View> extends BaseAdImpl {
    public BaseBanner(Context context, Network network) {
        super(context, network);
    }

    protected abstract T getBanner();

    protected abstract void onBannerLoad();

    protected abstract void showBanner();

    protected abstract void onBannerDestroy();

    public T getBannerView() {
        return getBanner();
    }

    @Override
    protected void startLoad() {
        getBanner();
        onBannerLoad();
    }

    public void show() {
        triggerShow();
        showBanner();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        onBannerDestroy();
    }
}
