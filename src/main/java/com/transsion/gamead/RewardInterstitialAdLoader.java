/*
 * Starts a reward interstitial ad load when perform runs, after the controller's prerequisite
 * check. A load already waiting is rejected with a -50 failure event, and a loaded ad is reported
 * to the listener immediately. Otherwise retry state is reset, the listener is stored on the
 * implementation, and a network receiver is registered once. If the current source has no such
 * implementation, the listener gets -5.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.IntentFilter;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseRewardInterstitialAd;
import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.NetworkChangeReceiverAlt;
import com.transsion.gamead.proguard.RewardInterstitialManager;

public final class RewardInterstitialAdLoader implements AdShowAction {
	public final Context context;
	public final GameAdLoadListener loadListener;

	public RewardInterstitialAdLoader(Context context, GameAdLoadListener loadListener) {
		this.context = context;
		this.loadListener = loadListener;
	}

	@Override
	public final void perform(AdController adManager) {
		Context context = this.context;
		GameAdLoadListener loadListener = this.loadListener;
		adManager.getClass();
		AdLogger.log("GAD_RewardInterstitial", "User request to load reward interstitial.");
		// When the check fails, nothing more happens here.
		if (AdController.checkPrerequisites(context, null, loadListener, 4, 1)) {
			BaseRewardInterstitialAd rewardInterstitialAd = AdImplProvider.INSTANCE.getRewardInterstitialAd();
			if (rewardInterstitialAd != null) {
				// A second request while a load waits gets no callback, only the -50 event.
				if (rewardInterstitialAd.waitingForNetwork) {
					AdLogger.warn("GAD_RewardInterstitial", "Reward interstitial ad is loading,please wait for result.");
					GameAnalytics.tracker(rewardInterstitialAd.rewardAdCache.setUserLoadFail(-50).params);
					return;
				}

				if (rewardInterstitialAd.isAdLoaded()) {
					GameAnalytics.tracker(rewardInterstitialAd.rewardAdCache.setLoadResultNoFill().params);
					if (loadListener != null) {
						AdLogger.log("GAD_RewardInterstitial", "Reward interstitial ad had load.");
						loadListener.onAdLoaded();
					}
				} else {
					// Cancels queued retries and resets the counters and the scheduled flag, so
					// the new load starts from zero retries.
					rewardInterstitialAd.handler.removeCallbacksAndMessages(null);
					rewardInterstitialAd.retryCount = 0;
					rewardInterstitialAd.networkRetryCount = 0;
					rewardInterstitialAd.retryScheduled = false;
					// The context and then the listener are stored on the implementation instead
					// of being passed to a load call; the cast that follows throws
					// ClassCastException if the implementation is not a RewardInterstitialManager.
					rewardInterstitialAd.context = context;
					((RewardInterstitialManager) rewardInterstitialAd).loadListener = loadListener;
					// Added at most once, on the application context, for Wi-Fi and connectivity
					// changes.
					if (rewardInterstitialAd.retryReceiver == null) {
						rewardInterstitialAd.retryReceiver = new NetworkChangeReceiverAlt(rewardInterstitialAd);
						IntentFilter filter = new IntentFilter();
						filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
						filter.addAction("android.net.wifi.STATE_CHANGE");
						filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
						rewardInterstitialAd.context.getApplicationContext().registerReceiver(rewardInterstitialAd.retryReceiver, filter);

					}

					rewardInterstitialAd.loadMode = 0;
					rewardInterstitialAd.isAdReady();
				}
			} else {
				// Reached when the current source provides no reward interstitial implementation.
				AdLogger.error("GAD_RewardInterstitial", "This ad is not support in this source.");
				if (loadListener != null) {
					loadListener.onAdFailedToLoad(-5, "This ad is not support in this source.");
				}

			}
		}
	}
}
