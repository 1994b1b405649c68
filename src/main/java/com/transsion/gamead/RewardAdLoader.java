/*
 * Starts a reward ad load when perform runs, once the controller's prerequisite check passes and a
 * reward implementation exists. A load already waiting is rejected with a -50 failure event. An
 * already loaded ad is reported to the listener at once. Otherwise the retry state is reset before
 * a new load, and a network receiver is registered once.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.IntentFilter;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.BaseRewardAd;
import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.RewardNetworkChangeReceiver;

public final class RewardAdLoader implements AdShowAction {
	public final Context context;
	public final GameAdLoadListener loadListener;

	public RewardAdLoader(Context context, GameAdLoadListener loadListener) {
		this.context = context;
		this.loadListener = loadListener;
	}

	@Override
	public final void perform(AdController adManager) {
		Context context = this.context;
		GameAdLoadListener loadListener = this.loadListener;
		adManager.getClass();
		AdLogger.log("GAD_Reward", "User request to load reward.");
		// When the check fails, nothing more happens here.
		if (AdController.checkPrerequisites(context, null, loadListener, 2, 1)) {
			BaseRewardAd rewardAd = AdImplProvider.INSTANCE.getRewardAd();
			// With no reward implementation for the current source, the listener gets no callback.
			if (rewardAd != null) {
				// A second request while a load waits gets no callback, only the -50 event.
				if (rewardAd.waitingForNetwork) {
					AdLogger.warn("GAD_Reward", "Reward ad is loading,please wait for result.");
					GameAnalytics.tracker(rewardAd.rewardAdCache.setUserLoadFail(-50).params);
					return;
				}

				if (rewardAd.isAdLoaded()) {
					GameAnalytics.tracker(rewardAd.rewardAdCache.setLoadResultNoFill().params);
					if (loadListener != null) {
						AdLogger.log("GAD_Reward", "Reward ad had load.");
						loadListener.onAdLoaded();
					}
				} else {
					// Cancels queued retries and zeroes the counters and the scheduled flag, so
					// this load starts from zero retries.
					rewardAd.handler.removeCallbacksAndMessages(null);
					rewardAd.retryCount = 0;
					rewardAd.networkRetryCount = 0;
					rewardAd.retryScheduled = false;
					rewardAd.context = context;
					rewardAd.doLoad(loadListener);
					// Registered at most once, on the application context, for Wi-Fi and
					// connectivity changes.
					if (rewardAd.retryReceiver == null) {
						rewardAd.retryReceiver = new RewardNetworkChangeReceiver(rewardAd);
						IntentFilter filter = new IntentFilter();
						filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
						filter.addAction("android.net.wifi.STATE_CHANGE");
						filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
						rewardAd.context.getApplicationContext().registerReceiver(rewardAd.retryReceiver, filter);
					}
					rewardAd.loadMode = 0;
					rewardAd.isAdReady();
				}
			}
		}
	}
}
