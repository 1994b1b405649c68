package com.transsion.gamead;

import static com.transsion.gamead.GameAds.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.transsion.gamead.analytics.TrackInstallerProvider;
import com.transsion.stub.GameAdConfigServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The manifest provider's auto-init and the risk events; the engine the game runs on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiskTest {

    static long events(String text) {
        return ShadowLog.getLogsForTag("GameAnalytics").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void autoInitReportsInitRiskAndInitWatchesAdActivities() throws Exception {
        // Android creates the manifest's provider at process start, with the application as its
        // context; its meta-data flag is on, so the risk watch reports initRisk 15 s later.
        Application app = RuntimeEnvironment.getApplication();
        new TrackInstallerProvider().attachInfo(app,
                app.getPackageManager().getProviderInfo(new ComponentName(app, TrackInstallerProvider.class), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, events("eventType=initRisk"));

        GameAdConfigServer server = new GameAdConfigServer(GameAds.PAYLOAD);
        System.setProperty("gamead.host", server.url());
        int[] state = {0};
        AdInitializer.setInitListener((s, msg) -> state[0] = s);
        AdInitializer.init(app, "release", false);
        await(() -> state[0] == 200);
        assertEquals(1, events("value=Cocos")); // the engine: the Cocos stand-in is on the class path

        // An ad network's activity that opens with no show asked for is a risk ...
        Robolectric.buildActivity(AdActivity.class).create();
        assertEquals(1, events("showInterval=99999"));
        // ... one that opens right after the game's show request is not.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> shown = new ArrayList<>();
        AdController.loadAd(game, new GameAdLoadListener() {
            public void onAdLoaded() { AdController.perform(new InterstitialShowAction(game, GameAdSdkTest.showListener(shown))); }
            public void onAdFailedToLoad(int code, String msg) { }
        });
        await(() -> shown.contains("show"));
        Robolectric.buildActivity(AdActivity.class).create();
        assertEquals(1, events("eventType=showRisk"));
        server.stop();
    }
}
