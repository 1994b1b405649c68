// Stand-in for the Tornetra mediation core: an interstitial executor.
package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

public abstract class BaseInterstitial extends BaseAdImpl {
    public BaseInterstitial(Context context, Network network) {
        super(context, network);
    }

    protected abstract void initInterstitial();

    protected abstract void onInterstitialStartLoad();

    protected abstract void onInterstitialShow(Activity activity);

    public abstract boolean isLoaded();

    @Override
    protected void startLoad() {
        initInterstitial();
        onInterstitialStartLoad();
    }

    public void show(Activity activity) {
        triggerShow();
        onInterstitialShow(activity);
    }
}
