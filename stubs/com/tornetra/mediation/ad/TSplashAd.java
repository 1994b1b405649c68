// Stand-in for the Tornetra mediation core's splash format: shown into a TSplashView, then its time is reached.
package com.tornetra.mediation.ad;

import android.content.Context;

import com.tornetra.common.interfacz.OnSkipListener;

public class TSplashAd extends TBaseAd {
    private OnSkipListener skipListener;

    public TSplashAd(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void setOnSkipListener(OnSkipListener l) {
        skipListener = l;
    }

    public void showAd(TSplashView view) {
        present(false, skipListener != null ? skipListener::onTimeReach : () -> listener().onClosed(SOURCE));
    }
}
