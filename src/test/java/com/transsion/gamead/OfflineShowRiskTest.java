package com.transsion.gamead;

import static com.transsion.gamead.GameAds.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.analytics.TrackInstallerProvider;
import com.transsion.stub.GameAdConfigServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The risk watch measures an ad network's activity from the offline ad's show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineShowRiskTest {

    @Test
    public void anAdActivityIsMeasuredFromTheOfflineShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new TrackInstallerProvider().attachInfo(app,
                app.getPackageManager().getProviderInfo(new ComponentName(app, TrackInstallerProvider.class), 0));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MobileAds.failLoads = true;
        // An offline ad kept from an earlier launch, with its files; that launch's config turned it on.
        new File(app.getFilesDir(), "ad/p7").mkdirs();
        app.getSharedPreferences("game_ad_sdk", 0).edit().putString("adInfo", PsOfflineAdTest.AD_INFO)
                .putBoolean("offline_ad_enable", true).commit();
        GameAdConfigServer server = new GameAdConfigServer(null);
        System.setProperty("gamead.host", server.url());
        AdInitializer.init(app, "release", true);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdController.loadAd(game, new GameAdLoadListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { events.add("failed " + code); }
        });
        await(() -> events.contains("loaded"));
        AdController.perform(new InterstitialShowAction(game, GameAdSdkTest.showListener(events)));
        // An ad network's activity 5 s after the show is a risk, measured from the show.
        GameAds.idleFor(5);
        Robolectric.buildActivity(AdActivity.class).create();
        assertEquals(1, RiskTest.events("eventType=showRisk"));
        assertEquals(1, RiskTest.events("showInterval=5000"));
        server.stop();
    }
}
