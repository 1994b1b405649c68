/*
 * Tests the offline ad that a companion app serves through a content provider while the device has
 * no network. The provider answers getType calls for the ad version and the ad info and records
 * every call in psCalls. The test removes the network, makes network ad loads fail, writes the
 * ad's images to disk, turns offline ads on in prefs and runs init. The interstitial then loads
 * from the companion app's ad and opens PsAdActivity. The rest checks the risk event, the page
 * text, the install button for each openType, and the state reports made when the page closes.
 */
package com.transsion.gamead;

import static com.transsion.gamead.GameAds.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.impl.ps.PsAdActivity;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.impl.ps.PsInterstitialWebViewActivity;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.stub.GameAdConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline ad that the companion app (PS) keeps, shown while the device is offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PsOfflineAdTest {

    /**
     * Also used by OfflineTest as the ad info kept from a previous launch. planId p7 and the two
     * file names match the files that the test writes under files/ad/p7.
     */
    static final String AD_INFO = "{\"planId\":\"p7\",\"iconName\":\"icon.png\",\"imageName\":\"image.png\","
            + "\"appName\":\"Farm\",\"appDesc\":\"Grow\",\"button\":\"Get\",\"link\":\"market://details?id=farm\"}";
    /**
     * Static and never cleared, so calls persist for the life of the JVM. It is a thread-safe list
     * because the test thread reads it while the SDK's calls are being added.
     */
    static final List<String> psCalls = new CopyOnWriteArrayList<>();

    /** The companion app's provider: its ad version, its current ad, and the reports it gets. */
    public static class CompanionApp extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) {
            // The method name is the last path segment and its argument is the "value" query
            // parameter, logged as "method value", e.g. "getAdConfig 4".
            String method = uri.getLastPathSegment();
            psCalls.add(method + " " + uri.getQueryParameter("value"));
            // Only getAdVersion and getAdInfo get an answer; every other method, such as
            // getAdConfig or reportState, gets null.
            return "getAdVersion".equals(method) ? "4" : "getAdInfo".equals(method) ? AD_INFO : null;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void offlineAdFromTheCompanionAppShowsStampsTheRiskWatchAndOpensByOpenType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CompanionApp.class, "com.common.bgainfo.provider");
        // No active network, so init and the load have to use the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With network loads failing, a successful load can only come from the companion app's ad.
        MobileAds.failLoads = true;
        File dir = new File(app.getFilesDir(), "ad/p7");
        dir.mkdirs();
        for (String name : new String[] {"icon.png", "image.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // A 4x4 PNG is enough to give the page images it can decode.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The last launch's config turned the offline ad on.
        app.getSharedPreferences("game_ad_sdk", 0).edit().putBoolean("offline_ad_enable", true).commit();
        // Created with no payload and only stopped at the end.
        GameAdConfigServer server = new GameAdConfigServer(null);
        System.setProperty("gamead.host", server.url());

        AdInitializer.init(app, "release", true);
        // Passes once connectState is 1 and the SDK has asked for getAdConfig with the version 4
        // that getAdVersion returned.
        await(() -> PsAdProvider.connectState == 1 && psCalls.contains("getAdConfig 4"));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdController.loadAd(game, new GameAdLoadListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { events.add("failed " + code); }
        });
        await(() -> events.contains("loaded"));
        AdController.perform(new InterstitialShowAction(game, GameAdSdkTest.showListener(events)));
        // The show opens PsAdActivity instead of a network's activity; the page is built from this
        // same intent further down.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PsAdActivity.class.getName(), started.getComponent().getClassName());
        // An ad network's activity 5 s after the offline show is a risk, measured from the show.
        GameAds.idleFor(5);
        Robolectric.buildActivity(AdActivity.class).create();
        // 5000 is the 5 s of looper time idled between the show and the activity, in milliseconds.
        assertEquals(1, RiskTest.events("showInterval=5000"));

        PsAdActivity page = Robolectric.buildActivity(PsAdActivity.class, started).setup().get();
        TextView install = page.findViewById(R.id.btn_install);
        assertEquals("Get", install.getText().toString());
        assertEquals("Farm", ((TextView) page.findViewById(R.id.tv_app_name)).getText().toString());

        // The install button: 1 (default) opens nothing, 2 the link outside, 3 the link in a web page.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=farm"));
        // Gives the market link an activity to resolve to, so the openType 2 click has somewhere
        // to go.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, store);
        // openType is changed on the reporter's current offline ad between clicks, and each click
        // is reported as "click".
        EventReporterHolder.reporter.offlineAd.adInfo.openType = 1;
        install.performClick();
        // With openType 1 the click starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        EventReporterHolder.reporter.offlineAd.adInfo.openType = 2;
        install.performClick();
        assertEquals(view.getData(), shadowOf(app).getNextStartedActivity().getData());
        EventReporterHolder.reporter.offlineAd.adInfo.openType = 3;
        install.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(PsInterstitialWebViewActivity.class.getName(), web.getComponent().getClassName());
        // With openType 3 the link is passed to the web page in its "link" extra.
        assertEquals("market://details?id=farm", web.getStringExtra("link"));

        page.findViewById(R.id.btn_close).performClick();
        assertTrue(page.isFinishing());
        // The close sends reportState 3; states 1 and 2 were reported earlier in the flow.
        await(() -> psCalls.contains("reportState 3"));
        assertTrue(psCalls.contains("reportState 1") && psCalls.contains("reportState 2"));
        // Three clicks, one for each openType, including the one that opened nothing.
        assertEquals("[loaded, show, click, click, click, close]", events.toString());
        server.stop();
    }
}
