/*
 * Shared helpers for the test classes. start initializes the SDK once per JVM against a local
 * server serving PAYLOAD. On every call it switches to the requested ad source through a local
 * config and clears the cached ad objects, so each test builds them fresh. await polls a condition
 * while draining the main looper, idleFor moves the looper's clock forward, and paid filters the
 * analytics log.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdImplProvider;
import com.transsion.gamead.proguard.LocalSourceHolder;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.stub.GameAdConfigServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The SDK as a game starts it, once per test JVM (Robolectric keeps static state between tests). */
final class GameAds {
    /**
     * The value of adSource is itself a JSON string inside the JSON, which is why its quotes are
     * escaped twice; its sourceType is 2.
     */
    static final String PAYLOAD = "{\"sourceType\":2,\"adSource\":\"{\\\"channel\\\":[{\\\"name\\\":\\\"aha\\\"}]}\","
            + "\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30,\"abHit\":\"var-1\",\"safeTime\":30,"
            + "\"privacySwitch\":1,\"configs\":{\"offline_ad_enable\":\"1\"}}";
    /**
     * Set only after the first init and the config store both succeed, and never reset, so later
     * calls skip init.
     */
    static boolean started;

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling and 25 ms sleeps, about 5 s of real time. The condition is
        // checked again after the loop, so a timeout fails the assertion instead of returning
        // quietly.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idleFor(int seconds) {
        // Moves the main looper's fake clock forward and runs everything that falls due, so 10 s
        // or 15 s retries fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    /** The paid (adValue) events tracked for a format, as logged. */
    static List<String> paid(String target) {
        List<String> out = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("GameAnalytics")) {
            // The target is matched with commas on both sides, so "reward" does not match a line
            // with ",target=rewardInterstitial,".
            if (item.msg.contains("action=adValue") && item.msg.contains(",target=" + target + ",")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    /** Inits the SDK once, runs its ad source (1 Tornetra, 2 AdMob, 3 TopOn) and returns a fresh activity. */
    static Activity start(int source) throws Exception {
        if (!started) {
            GameAdConfigServer server = new GameAdConfigServer(PAYLOAD);
            System.setProperty("gamead.host", server.url());
            Application app = RuntimeEnvironment.getApplication();
            AdInitializer.init(app, "release", true);
            await(AdInitializer::isInitialized);
            await(() -> PAYLOAD.equals(EncryptSP.getString("sp.key.adconfig", null)));
            server.stop();
            started = true;
        }
        if (AdConfigHelper.getAdSource() != source) {
            // A local config's source wins over the server's; the init task then starts that network.
            LocalSourceHolder.instance.update(new JSONObject().put("sourceType", source));
            // Running the init task directly applies the new local source; the await then waits
            // until init has finished with that source.
            new GameAdManager.InitTask(AdConfigHolder.manager).run();
            await(() -> AdConfigHelper.getAdSource() == source && AdInitializer.isInitialized());
        }
        // Clearing these caches and the factory makes the next load build ad objects for the
        // current source instead of reusing those from an earlier test.
        AdImplProvider.INSTANCE.interstitialImpl = null;
        AdImplProvider.INSTANCE.rewardImpl = null;
        AdImplProvider.INSTANCE.rewardInterstitialImpl = null;
        AdImplProvider.INSTANCE.bannerImpl = null;
        AdSourceFactory.instance = null;
        OpenAppAdManager.getInstance().openAdImpl = null;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
