/*
 * Lazily creates and caches one ad implementation per format: interstitial, reward, reward
 * interstitial and banner. The implementation is chosen by the integer from
 * AdConfigHelper.getAdSource(). Each getter returns its cached field if it is set. Otherwise it
 * reads the source, builds the matching class and stores it in the public field shared through
 * INSTANCE. A source with no matching case leaves the field null, so null is returned and the next
 * call reads the source again.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdImplBase;
import com.transsion.gamead.impl.BaseInterstitialAd;
import com.transsion.gamead.impl.BaseRewardAd;
import com.transsion.gamead.impl.BaseRewardInterstitialAd;
import com.transsion.gamead.impl.admob.AdMobBanner;
import com.transsion.gamead.impl.topon.TopOnBanner;

public final class AdImplProvider {

    /**
     * Single shared holder; the four public fields below are its cache and persist for the process
     * lifetime.
     */
    public static final AdImplProvider INSTANCE = new AdImplProvider();
    public BaseInterstitialAd interstitialImpl;
    public BaseRewardAd rewardImpl;
    public RewardInterstitialManager rewardInterstitialImpl;
    public AdImplBase bannerImpl;

    public final BaseInterstitialAd getInterstitialAd() {
        if (interstitialImpl != null) {
            return interstitialImpl;
        }

        // The source is read only while nothing is cached, so a later change in the configured
        // source does not replace an implementation already built.
        int source = AdConfigHelper.getAdSource();
        switch (source) {
            case 1:
                // Source 1 is logged as "hs", 2 as admob and 3 as top on; the reward and banner
                // getters use the same numbering.
                AdLogger.info("GAD_Interstitial", "Create interstitial ad impl by hs.");
                interstitialImpl = new TornetraInterstitialImpl();
                break;
            case 2:
                AdLogger.info("GAD_Interstitial", "Create interstitial ad impl by admob.");
                interstitialImpl = new AdmobInterstitialImpl();
                break;
            case 3:
                AdLogger.info("GAD_Interstitial", "Create interstitial ad impl by top on.");
                interstitialImpl = new TopOnInterstitialAd();
                break;
            default:
                break;
        }
        return interstitialImpl;
    }

    public final BaseRewardAd getRewardAd() {
        if (rewardImpl != null) {
            return rewardImpl;
        }

        int source = AdConfigHelper.getAdSource();
        switch (source) {
            case 1:
                AdLogger.info("GAD_Reward", "Create reward ad impl by hs.");
                rewardImpl = new RewardAdController();
                break;
            case 2:
                AdLogger.info("GAD_Reward", "Create reward ad impl by admob.");
                rewardImpl = new RewardAdManager();
                break;
            case 3:
                AdLogger.info("GAD_Reward", "Create reward ad impl by top on.");
                rewardImpl = new AnythinkRewardImpl();
                break;
        }
        return rewardImpl;
    }

    public final BaseRewardInterstitialAd getRewardInterstitialAd() {
        if (rewardInterstitialImpl != null) {
            return rewardInterstitialImpl;
        }

        // Only source 2 has a reward interstitial implementation; sources 1, 3 or any other value
        // return null on every call.
        int source = AdConfigHelper.getAdSource();
        switch (source) {
            case 2:
                AdLogger.info("GAD_RewardInterstitial", "Create reward interstitial ad impl by admob.");
                rewardInterstitialImpl = new RewardInterstitialManager();
                break;
        }
        return rewardInterstitialImpl;
    }

    public final AdImplBase getBannerAd() {
        if (bannerImpl != null) {
            return bannerImpl;
        }

        // Same source mapping as the other formats; unmatched values return null.
        switch (AdConfigHelper.getAdSource()) {
            case 1:
                bannerImpl = new HsBannerAd();
                break;
            case 2:
                bannerImpl = new AdMobBanner();
                break;
            case 3:
                bannerImpl = new TopOnBanner();
                break;
        }
        return bannerImpl;
    }
}
