/*
 * Runs the SDK end to end against a local config server that serves GameAds.PAYLOAD. The first
 * test checks that init reports 200, stores the config and the values taken from it, and then
 * loads and shows one interstitial. The second test checks that source 4 has no interstitial.
 * showListener is shared with PsOfflineAdTest and RiskTest, so all three compare callback
 * sequences in the same string form.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.transsion.gamecore.util.EncryptSP;
import com.transsion.stub.GameAdConfigServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameAdSdkTest {

    /**
     * Each callback appends a short label to the caller's list, and onShowFailed appends its code
     * as well, so a test can compare the whole sequence as one string, e.g. "[show, impression,
     * close]".
     */
    static GameAdShowListener showListener(List<String> events) {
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
        GameAdConfigServer server = new GameAdConfigServer(GameAds.PAYLOAD);
        System.setProperty("gamead.host", server.url());
        Application app = RuntimeEnvironment.getApplication();
        int[] state = {0};
        // The listener keeps the last status it received; the await below treats 200 as finished.
        AdInitializer.setInitListener((s, msg) -> state[0] = s);
        AdInitializer.init(app, "release", true);
        GameAds.await(() -> state[0] == 200);
        assertEquals("admob-interstitial", AdUnitIds.getInterstitialAdUnitId());

        // The config fetched from the server is stored for the next launch.
        GameAds.await(() -> GameAds.PAYLOAD.equals(EncryptSP.getString("sp.key.adconfig", null)));
        // The first request body recorded by the server must contain the app key as a JSON field.
        assertTrue(server.requests.get(0).contains("\"app_key\":\"dinosaur-island\""));
        // "var-1" is PAYLOAD's abHit, and offline_ad_enable comes from its configs map as "1" but
        // is read back as a boolean true.
        assertEquals("var-1", EncryptSP.getString("key_var_id", ""));
        assertTrue(EncryptSP.getBoolean("offline_ad_enable", false));
        server.stop();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> loads = new ArrayList<>();
        AdController.loadAd(activity, new GameAdLoadListener() {
            public void onAdLoaded() { loads.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { loads.add("failed " + code); }
        });
        GameAds.await(() -> !loads.isEmpty());
        assertEquals("[loaded]", loads.toString());

        List<String> events = new ArrayList<>();
        AdController.perform(new InterstitialShowAction(activity, showListener(events)));
        // The second request fails with -60 before the first request's callbacks arrive, so only
        // one ad is shown and showFailed comes first in the list.
        AdController.perform(new InterstitialShowAction(activity, showListener(events)));
        GameAds.await(() -> events.contains("close"));
        assertEquals("[showFailed -60, show, impression, close]", events.toString());
    }

    @Test
    public void showWithAnAdSourceThatHasNoInterstitialFails() throws Exception {
        Activity activity = GameAds.start(4);
        List<String> events = new ArrayList<>();
        NetworkTypeDetector.lastShowRequestTime = 0;
        AdController.perform(new InterstitialShowAction(activity, showListener(events)));
        // The failure is recorded during perform itself, with no idling, so it is reported
        // synchronously.
        assertEquals("[showFailed -90]", events.toString());
        // Switches back to source 2, because SDK state carries over to the other tests in the same
        // JVM.
        GameAds.start(2);
    }
}
