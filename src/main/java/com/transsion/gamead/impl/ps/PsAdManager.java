package com.transsion.gamead.impl.ps;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.adconfig.AdConfigHelper;

/**
 * The offline ads that the companion app (PS) keeps for this game.
 */
public abstract class PsAdManager {

    public final PsAdController offlineAd = new PsAdController();

    /**
     * Offline ads are on when the ad config enables them and the companion app answered, now or
     * with ad info kept from before.
     */
    public static boolean isEnabled() {
        return AdConfigHelper.adInitDone && PsAdProvider.isPsConnected();
    }

    public abstract void loadOfflineAd(GameAdLoadListener listener);

    public final void load(GameAdLoadListener listener) {
        loadOfflineAd(listener);
    }
}
