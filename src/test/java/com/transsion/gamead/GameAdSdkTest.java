package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.transsion.gamecore.util.EncryptSP;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameAdSdkTest {

    final List<String> events = new ArrayList<>();

    GameAdShowListener showListener() {
        return new GameAdShowListener() {
            public void onShow() { events.add("show"); }
            public void onAdImpression() { events.add("impression"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onShowFailed(int code, String msg) { events.add("showFailed " + code); }
        };
    }

    @Test
    public void initFetchesConfigThenLoadsAndShowsInterstitial() throws Exception {
        Activity activity = GameAds.start(2);
        assertEquals("admob-interstitial", AdUnitIds.getInterstitialAdUnitId());

        // The config fetched from the server is stored for the next launch.
        assertTrue(GameAds.configRequests.get(0).contains("\"app_key\":\"dinosaur-island\""));
        assertEquals("var-1", EncryptSP.getString("key_var_id", ""));
        assertTrue(EncryptSP.getBoolean("offline_ad_enable", false));

        List<String> loads = new ArrayList<>();
        AdController.loadAd(activity, new GameAdLoadListener() {
            public void onAdLoaded() { loads.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { loads.add("failed " + code); }
        });
        GameAds.await(() -> !loads.isEmpty());
        assertEquals("[loaded]", loads.toString());

        AdController.perform(new InterstitialShowAction(activity, showListener()));
        AdController.perform(new InterstitialShowAction(activity, showListener()));
        GameAds.await(() -> events.contains("close"));
        assertEquals("[showFailed -60, show, impression, close]", events.toString());
        assertEquals(1, GameAds.paid("interstitial").size());
    }
}
