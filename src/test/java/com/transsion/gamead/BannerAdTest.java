/*
 * Tests banners through AdController.showBanner across three ad sources. Each banner loads,
 * reports an impression and sits as the single child of the game's container until destroyBanner
 * removes it. Further checks cover AdMob's collapsible style, paid events and retry after failed
 * loads. Callbacks go into one events list, compared as a string.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdTest {
    final List<String> events = new ArrayList<>();

    GameAdBannerListener listener() {
        return new GameAdBannerListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { events.add("failed " + code); }
            public void onAdOpened() { events.add("opened"); }
            public void onAdImpression() { events.add("impression"); }
            public void onAdClosed() { events.add("closed"); }
        };
    }

    FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void eachSourceShowsABannerInTheGamesContainer() throws Exception {
        for (int source : new int[] {2, 3, 1}) {
            Activity activity = GameAds.start(source);
            FrameLayout container = container(activity);
            events.clear();
            AdController.showBanner(activity, container, 2, listener());
            GameAds.await(() -> events.size() == 2);
            // Each source must give exactly loaded, then impression, with 2 passed as the style
            // argument.
            assertEquals("source " + source, "[loaded, impression]", events.toString());
            assertEquals(1, container.getChildCount());
            AdController.destroyBanner();
            // destroyBanner empties the container again, so the next source starts with no banner.
            assertEquals(0, container.getChildCount());
        }
        // AdMob: a non-zero style asks for a collapsible banner; each impression has its paid event.
        Activity activity = GameAds.start(2);
        FrameLayout container = container(activity);
        events.clear();
        AdController.showBanner(activity, container, 0, listener());
        GameAds.await(() -> events.size() == 2);
        assertEquals(false, ((AdView) container.getChildAt(0)).isCollapsible());
        AdController.showBanner(activity, container, 1, listener());
        GameAds.await(() -> events.size() == 4);
        // A second banner shown into the same container replaces the first: there is still one
        // child, now collapsible.
        assertEquals(1, container.getChildCount());
        assertTrue(((AdView) container.getChildAt(0)).isCollapsible());
        // Three paid events: one from source 2 in the loop and one for each of the two banners
        // shown here.
        assertEquals(3, GameAds.paid("banner").size());
        AdController.destroyBanner();
    }

    @Test
    public void failedBannerRetriesThenReloadsWhenTheNetworkReturns() throws Exception {
        Activity activity = GameAds.start(2);
        MobileAds.failLoads = true;
        try {
            AdController.showBanner(activity, container(activity), 0, listener());
            for (int i = 0; i < 4; i++) {
                // Four 15-second idles give 60 seconds of retries, yet only one failed 3 reaches
                // the listener.
                GameAds.idleFor(15);
            }
            assertEquals("[failed 3]", events.toString());
            MobileAds.failLoads = false;
            // Once loads succeed, a connectivity broadcast starts a new load, which reports loaded
            // and an impression within 10 seconds.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            GameAds.idleFor(10);
            assertEquals("[failed 3, loaded, impression]", events.toString());
        } finally {
            MobileAds.failLoads = false;
            AdController.destroyBanner();
        }
    }
}
