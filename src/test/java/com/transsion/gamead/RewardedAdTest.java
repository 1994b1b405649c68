/*
 * Tests rewarded and rewarded interstitial ads through AdController.perform, with separate loader
 * and show actions. The load and show listeners write into one events list per test instance, and
 * the asserts compare the whole sequence. The tests cover load, show, reward and the automatic
 * preload for each source. They also cover a show started from inside the load callback, a failed
 * load that waits for the network, and a rewarded interstitial that only source 2 supports.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardedAdTest {
    final List<String> events = new ArrayList<>();

    GameAdLoadListener loadListener() {
        return new GameAdLoadListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { events.add("failed " + code); }
        };
    }

    GameAdRewardShowListener showListener() {
        return new GameAdRewardShowListener() {
            public void onShow() { events.add("show"); }
            public void onAdImpression() { events.add("impression"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onShowFailed(int code, String msg) { events.add("showFailed " + code); }
            // Counts as "reward" only when the SDK passes exactly the DEFAULT_REWARD instance; any
            // other item is recorded as "other reward".
            public void onUserEarnedReward(GameRewardItem item) { events.add(item == GameRewardItem.DEFAULT_REWARD ? "reward" : "other reward"); }
        };
    }

    @Test
    public void eachSourceLoadsShowsRewardsAndPreloads() throws Exception {
        // Each start switches the source and clears the cached ad objects, so each pass loads
        // through that source's own implementation.
        for (int source : new int[] {2, 3, 1}) {
            Activity activity = GameAds.start(source);
            events.clear();
            AdController.perform(new RewardAdLoader(activity, loadListener()));
            GameAds.await(() -> !events.isEmpty());
            AdController.perform(new RewardShowAction(activity, showListener()));
            GameAds.await(() -> events.contains("close"));
            // After the close the SDK loads the next ad by itself (the second "loaded"). The
            // marker is added once that ad reports loaded, so its place in the list proves the
            // order.
            GameAds.await(() -> com.transsion.gamead.proguard.AdImplProvider.INSTANCE.getRewardAd().isAdLoaded());
            events.add("preloaded");
            // Removing "impression, " gives the same expected sequence whether or not a source
            // reports an impression.
            assertEquals("source " + source, "[loaded, show, reward, close, loaded, preloaded]", events.toString().replace("impression, ", ""));
        }
        // Only one of the three shows logs a paid event with target reward.
        assertEquals(1, GameAds.paid("reward").size());
        GameAds.start(2);
    }

    /** Shows the ad from inside the first load callback, as games often do. */
    GameAdLoadListener showOnFirstLoad(Runnable show) {
        return new GameAdLoadListener() {
            // The guard stops the reload after the close from showing again or adding a second
            // "loaded", so the expected list ends at "close".
            public void onAdLoaded() { if (!events.contains("loaded")) { events.add("loaded"); show.run(); } }
            public void onAdFailedToLoad(int code, String msg) { events.add("failed " + code); }
        };
    }

    @Test
    public void anAdShownFromItsLoadCallbackShows() throws Exception {
        Activity activity = GameAds.start(2);
        AdController.perform(new RewardAdLoader(activity, showOnFirstLoad(
                () -> AdController.perform(new RewardShowAction(activity, showListener())))));
        GameAds.await(() -> events.contains("close"));
        // Only the rewarded interstitial's own sequence is asserted.
        events.clear();
        AdController.perform(new RewardInterstitialAdLoader(activity, showOnFirstLoad(
                () -> AdController.perform(new RewardInterstitialShowAction(activity, showListener())))));
        GameAds.await(() -> events.contains("close"));
        assertEquals("[loaded, show, impression, reward, close]", events.toString());
    }

    @Test
    public void failedLoadRetriesThenReloadsWhenTheNetworkReturns() throws Exception {
        Activity activity = GameAds.start(2);
        MobileAds.failLoads = true;
        try {
            AdController.perform(new RewardAdLoader(activity, loadListener()));
            for (int i = 0; i < 4; i++) {
                // Four 15 s steps make 60 s of looper time, yet the listener hears only one
                // "failed 3", so the retries do not report to it.
                GameAds.idleFor(15);
            }
            assertEquals("[failed 3]", events.toString());
            MobileAds.failLoads = false;
            // The broadcast comes after loads work again, and 10 s of looper time is enough for
            // the reload to report "loaded".
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            GameAds.idleFor(10);
            assertEquals("[failed 3, loaded]", events.toString());
        } finally {
            // Resets the static flag even when an assertion fails, so other tests in the JVM do
            // not inherit failing loads.
            MobileAds.failLoads = false;
        }
    }

    @Test
    public void rewardedInterstitialOnAdMobOnly() throws Exception {
        Activity activity = GameAds.start(2);
        AdController.perform(new RewardInterstitialAdLoader(activity, loadListener()));
        GameAds.await(() -> !events.isEmpty());
        AdController.perform(new RewardInterstitialShowAction(activity, showListener()));
        GameAds.await(() -> events.contains("close"));
        assertEquals("[loaded, show, impression, reward, close, loaded]", events.toString());
        // The paid event carries the response id and the serving network's id.
        assertTrue(GameAds.paid("rewardInterstitial").get(0).contains("adSourceId=5450213213286189855"));

        events.clear();
        AdController.perform(new RewardInterstitialAdLoader(GameAds.start(3), loadListener()));
        // The failure is asserted straight after perform, so source 3 rejects the load
        // synchronously with -5.
        assertEquals("[failed -5]", events.toString());
        // Switches back to source 2 for the tests that follow in the same JVM.
        GameAds.start(2);
    }
}
