package com.transsion.gamead;

import static com.transsion.gamead.GameAds.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.view.NoNetDialog;
import com.transsion.gamecore.netstate.NetStateSync;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Offline: the no-network bar shows, the config fetch and the interstitial wait for the network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineTest {

    @Test
    public void offlineTheBarShowsAndFetchAndLoadRetryWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // No companion app; the offline ad kept from an earlier launch still counts.
        app.getSharedPreferences("game_ad_sdk", 0).edit().putString("adInfo", PsOfflineAdTest.AD_INFO).commit();
        GameAdConfigServer unreachable = new GameAdConfigServer(null);
        System.setProperty("gamead.host", unreachable.url());
        unreachable.stop();

        AdInitializer.init(app, "release", true);
        // The failed fetch waits for the network; the offline ad state comes from the kept ad info.
        await(() -> NetStateSync.liveData.hasObservers() && PsAdProvider.connectState == 10);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog bar = ShadowDialog.getLatestDialog();
        assertTrue(bar instanceof NoNetDialog && bar.isShowing());

        MobileAds.failLoads = true;
        List<String> loads = new ArrayList<>();
        AdController.loadAd(game, new GameAdLoadListener() {
            public void onAdLoaded() { loads.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { loads.add("failed " + code); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // The network returns; the server now gives a bad answer, which is retried while refCount < 5.
        GameAdConfigServer server = new GameAdConfigServer(null);
        System.setProperty("gamead.host", server.url());
        MobileAds.failLoads = false;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !bar.isShowing());
        await(() -> server.requests.size() == 4);

        // The interstitial's 15 s retry gives way to the network retry, 10 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(loads.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !loads.isEmpty());
        assertEquals("[loaded]", loads.toString());
        assertEquals(4, server.requests.size());
        server.stop();
    }
}
