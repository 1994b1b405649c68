// Stand-in for Google Mobile Ads (AdMob): interstitial format.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd extends FullScreenAd {
    InterstitialAd(ResponseInfo info) {
        super(info);
    }

    /**
     * Ignores the request, which the real SDK sends.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(adUnitId, InterstitialAd::new, callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
