/*
 * Loads and holds a Google Mobile Ads rewarded interstitial on top of BaseRewardInterstitialAd.
 * isAdReady starts a load: it sets waitingForNetwork, tracks a callLoad event with loadMode, and
 * passes a new RewardInterstitialLoadCallback. That callback fills loadedAd and loadTimeMillis
 * when the SDK answers. isAdLoaded then treats a held ad as usable for one hour after it loaded
 * and clears it after that.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.BaseRewardInterstitialAd;

import java.util.Date;

public final class RewardInterstitialManager extends BaseRewardInterstitialAd {

    public GameAdLoadListener loadListener;
    public GameAdRewardShowListener showListener;
    public String scene;
    public String placement;
    public RewardedInterstitialAd loadedAd = null;
    public RewardInterstitialLoadCallback loadCallback;
    public long loadTimeMillis = 0L;

    @Override
    public final boolean isAdLoaded() {
        // An ad counts as loaded only while it is held and younger than 3600000 ms, one hour; an
        // ad loaded 59 minutes ago returns true, while one loaded 61 minutes ago is cleared and
        // returns false.
        if (this.loadedAd != null) {
            // 广告完全没过期
            if ((new Date()).getTime() - this.loadTimeMillis < 3600000L) {
                return true;
            }
        }
        // 广告已经过期，清除缓存
        this.loadedAd = null;
        return false;
    }

    @Override
    public final void isAdReady() {
        // Set before the context check; the null-context branch below and both callback methods
        // set it back to false.
        this.waitingForNetwork = true;

        final AdRequest request = new AdRequest.Builder().build();
        // Without a context the load is abandoned: a userLoadFail event with code -30 is tracked,
        // the listener receives -30, and release() runs.
        if (this.context == null) {
            GameAnalytics.tracker(this.rewardAdCache.setUserLoadFail(-30).params);
            if (this.loadListener != null) this.loadListener.onAdFailedToLoad(-30,
                    "Can not get context,maybe reward interstitial is on destroy by admob.");
            AdLogger.debug("GAD_RewardInterstitial", "Can not get context,maybe reward interstitial is on destroy.");
            this.waitingForNetwork = false;
            release();
        } else {
            // reads a static field of GameAdManager, which initialises that class
            String initMarker = GameAdManager.placeholder;
            // AdConfigHolder.config is read right after GameAdManager is touched and must be
            // non-null, since its unit id is read without a check.
            GameAdManager manager = AdConfigHolder.config;
            AdLogger.debug("GAD_RewardInterstitial", "Call load reward interstitial ad by admob, the ad unit = "
                    + manager.rewardInterstitialUnitId);
            // A new callback is made for each load and kept in loadCallback; it writes its results
            // back into this manager.
            this.loadCallback = new RewardInterstitialLoadCallback(this);
            // 上报调用广告加载的事件
            GameAnalytics.tracker(this.rewardAdCache.setCallLoadType(this.loadMode).params);
            // The SDK receives the application context derived from this.context, not this.context
            // itself.
            RewardedInterstitialAd.load(this.context.getApplicationContext(), manager.rewardInterstitialUnitId,
                    request, loadCallback);
        }
    }
}
