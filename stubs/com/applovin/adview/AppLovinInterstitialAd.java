// Stand-in for the AppLovin SDK (legacy zone API): makes interstitial dialogs.
package com.applovin.adview;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create() {
        return new AppLovinInterstitialAdDialog();
    }
}
