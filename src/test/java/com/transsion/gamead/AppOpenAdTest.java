/*
 * Tests app-open ads from the game's side through OpenAppAdManager, across three ad sources chosen
 * with GameAds.start. It also covers expiry of a loaded AdMob ad and retry after a failed load.
 * Listener callbacks go into one shared events list that the tests compare as a string. The tests
 * end by calling GameAds.start(2) again, so later tests find source 2 selected.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.anythink.core.api.ATSDK;

import com.transsion.gamead.proguard.AppOpenAdManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppOpenAdTest {
    final List<String> events = new ArrayList<>();

    OnOpenAppLoadListener loadListener() {
        return new OnOpenAppLoadListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdError(int code, String msg) { events.add("error " + code); }
        };
    }

    OnOpenAppShowListener showListener() {
        return new OnOpenAppShowListener() {
            public void onAdShowed() { events.add("showed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdDismissed() { events.add("dismissed"); }
        };
    }

    @Test
    public void eachSourceLoadsShowsAndLoadsTheNextAfterDismissal() throws Exception {
        // For each source: load, show at once before the load ends (an error), wait for loaded,
        // then show again. The second show's dismissal starts a fresh load, which makes five
        // events.
        for (int source : new int[] {2, 3, 1}) {
            Activity activity = GameAds.start(source);
            events.clear();
            OpenAppAdManager.getInstance().loadAd(activity, loadListener());
            OpenAppAdManager.getInstance().showAd(activity, showListener());
            GameAds.await(() -> events.contains("loaded"));
            OpenAppAdManager.getInstance().showAd(activity, showListener());
            GameAds.await(() -> events.size() == 5);
            // Shown while loading: AdMob holds no ad yet (-110), the splash formats one not ready (-100).
            String error = source == 2 ? "-110" : "-100";
            assertEquals("source " + source, "[error " + error + ", loaded, showed, dismissed, loaded]", events.toString());
        }
        // Across all three sources, only one appOpen paid event is recorded.
        assertEquals(1, GameAds.paid("appOpen").size());
        GameAds.start(2);
    }

    @Test
    public void adMobAdExpiresAfterFourHours() throws Exception {
        Activity activity = GameAds.start(2);
        OpenAppAdManager manager = OpenAppAdManager.getInstance();
        manager.loadAd(activity, loadListener());
        GameAds.await(() -> events.contains("loaded"));
        ((AppOpenAdManager) manager.openAdImpl).loadTime -= 4 * 60 * 60 * 1000;
        manager.showAd(activity, showListener());
        assertEquals("[loaded, error -100]", events.toString());
    }

    @Test
    public void failedSplashRetriesThenReloadsWhenTheNetworkReturns() throws Exception {
        Activity activity = GameAds.start(3);
        ATSDK.failLoads = true;
        try {
            OpenAppAdManager.getInstance().loadAd(activity, loadListener());
            // Four 15-second idles give the splash 60 seconds to retry, yet the listener sees a
            // single error 4001.
            for (int i = 0; i < 4; i++) {
                GameAds.idleFor(15);
            }
            assertEquals("[error 4001]", events.toString());
            ATSDK.failLoads = false;
            // Once loads succeed again, a connectivity broadcast starts a new load, which reports
            // loaded within 10 seconds.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            GameAds.idleFor(10);
            assertEquals("[error 4001, loaded]", events.toString());
        } finally {
            ATSDK.failLoads = false;
            GameAds.start(2);
        }
    }
}
