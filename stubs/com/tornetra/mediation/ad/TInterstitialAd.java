// Stand-in for the Tornetra mediation core's InterstitialAd format.
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

public class TInterstitialAd extends TBaseAd {
    public TInterstitialAd(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void show(Activity activity) {
        present(false);
    }
}
