/*
 * Controls one rewarded ad from the "hs" source on top of BaseRewardAd. load destroys any previous
 * ad object, builds a new TRewardedAd with an HsRewardAdListener attached, and that listener
 * reports results back through the public fields here. doLoad only stores the load listener;
 * showAd stores the show listener and displays the ad. waitingForNetwork marks a pending load, so
 * onDestroy can track its cancellation.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TRewardedAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.BaseRewardAd;

public final class RewardAdController extends BaseRewardAd {
    /**
     * Shared with HsRewardAdListener, which uses it to serialise ad info into analytics events.
     */
    public final Gson gson = new Gson();
    public GameAdLoadListener loadListener;
    public TRewardedAd rewardedAd;
    public GameAdRewardShowListener showListener;

    @Override
    public boolean isReady() {
        // Ready only when an ad object exists and that object reports that it holds a loaded ad.
        return rewardedAd != null && rewardedAd.hasAd();
    }

    @Override
    public void load() {
        // Set before the context check; the failure branch below clears it again.
        waitingForNetwork = true;
        String unitId = AdUnitIds.getRewardAdUnitId();
        if (context == null) {
            GameAnalytics.tracker(rewardAdCache.setLoadRejected(-30).params);
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-30, "Can not get context,maybe reward is on destroy by hs.");
            }
            waitingForNetwork = false;
            AdLogger.error("GAD_Reward", "Can not get context,maybe reward is on destroy by hs.");
            // Without a context the controller releases itself, after telling the listener with
            // code -30.
            release();
        } else {
            AdLogger.debug("GAD_Reward", "Call load reward ad by hs , ad unit id = " + unitId);
            GameAnalytics.tracker(rewardAdCache.setLoad(loadMode).params);
            if (rewardedAd != null) {
                // Each load starts from a new ad object. The previous one is destroyed even if it
                // still held an unshown ad.
                rewardedAd.destroy();
            }
            // Create a new ad object.
            rewardedAd = new TRewardedAd(context.getApplicationContext(), unitId);
            // Each request gets its own listener bound to this controller, so callbacks from an
            // older request object still write to these same fields.
            TAdRequestBody build = new TAdRequestBody.AdRequestBodyBuild().setAdditionalListener(new HsRewardAdListener(this)).build();
            rewardedAd.setRequestBody(build);
            // Load a new ad.
            rewardedAd.loadAd();
        }
    }

    @Override
    public void doLoad(GameAdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void showAd(Activity activity, GameAdRewardShowListener listener) {
        AdLogger.debug("GAD_Reward", "Call show reward ad by hs.");
        this.showListener = listener;
        GameAnalytics.tracker(rewardAdCache.setCallShow().params);
        rewardedAd.show(activity);
    }

    @Override
    public void onDestroy() {
        AdLogger.debug("GAD_Reward", "On reward destroy by hs.");
        // Destroy the ad which is no longer needed.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        // If ad is loading , cancel it.
        if (waitingForNetwork) {
            AdLogger.debug("GAD_Reward", "Cancel loading reward by hs.");
            GameAnalytics.tracker(rewardAdCache.setCancelLoad().params);
        }
        waitingForNetwork = false;
    }

    @Override
    public void onLoadFailed(int code, String message, GameAdLoadListener listener) {
        // Only logs and forwards the code and message to the given listener. No further load is
        // started here.
        AdLogger.error("GAD_Reward", "Retry much times! Stop to retry.");
        if (listener != null) {
            listener.onAdFailedToLoad(code, message);
        }
    }
}
