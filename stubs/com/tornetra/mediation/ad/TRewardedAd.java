// Stand-in for the Tornetra mediation core's RewardedAd format.
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

public class TRewardedAd extends TBaseAd {
    public TRewardedAd(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void show(Activity activity) {
        present(true);
    }
}
