/*
 * Robolectric tests that drive the ad layer through JniBridge calls and check the results in
 * "AppLovin" and "Game" log lines, banner views in the activity window, a shared-preferences total
 * and shown dialogs. Each test gets a new FreshApp, which resets static ad and config state by
 * reflection before MyApplication.onCreate runs. The start helper then merges a JSON config
 * fragment and sets up AppActivity. Delays such as preloads, cooldowns and dialog timers are
 * reached by advancing the main looper clock with idle. StandInAd.failLoads and StandInAd.revenue
 * are static switches that a test can flip partway through, so later loads fail or report a
 * different revenue.
 */
package com.yg.ad.applovin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.impl.StandInAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.yg.Local.LocalTools;
import com.yg.common.RatingDialogView;
import com.yg.jni.JNIHelper;
import com.yg.jni.MyApplication;
import com.yg.mechdinosaurwar.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.JniBridge;
import constants.StringKeys;
import core.DebugLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AdsTest.FreshApp.class)
public class AdsTest {
    /**
     * JSON fragment without braces that start concatenates into its config: one interstitial unit
     * of type "type_max" with id "inter", whose log lines therefore begin "INTER inter".
     */
    private static final String INTER = "\"interstitial_config\":[{\"key_type\":\"type_max\",\"key_id\":\"inter\"}]";

    /**
     * Each test starts as a new process would: a new ad platform, the SDK not started, an empty
     * config. The key table is hidden, so each key is named after its constant.
     */
    public static class FreshApp extends MyApplication {
        @Override
        public void onCreate() {
            try {
                // Sets every public field of StringKeys to its own name in lower case, so a field
                // named BANNER_CONFIG would hold "banner_config" and the test configs can use
                // those plain names.
                for (Field f : StringKeys.class.getFields()) f.set(null, f.getName().toLowerCase());
                ((AtomicBoolean) field(ApplovinAd.class, "initOnce").get(null)).set(false);
                // Runs after the initOnce flag is cleared, so the new ApplovinAd goes through SDK
                // start-up again instead of being treated as already initialised.
                field(JNIHelper.class, "ad").set(null, new ApplovinAd());
                // An empty config, so keys merged by an earlier test do not leak into this one.
                field(JNIHelper.class, "localConfig").set(null, new JSONObject());
            } catch (ReflectiveOperationException e) {
                // A failed reset stops the test at once instead of letting it run against state
                // left by another test.
                throw new AssertionError(e);
            }
            ApplovinAd.applovinSdk = null;
            DebugLog.useUmp = true;
            NetworkChangeReceiver.isConnected = true;
            StandInAd.failLoads = false;
            StandInAd.revenue = 0.001;
            // Called last, so the application's own start-up sees all of the reset statics.
            super.onCreate();
        }
    }

    /**
     * getDeclaredField finds only fields declared on c itself, not inherited ones; setAccessible
     * lets the tests read and write private statics.
     */
    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static AppActivity start(String config) {
        // The fragment is wrapped in braces, so start("") merges "{}". It is set before the
        // activity is built, so setup already reads it.
        JniBridge.setLocalConfig("{" + config + "}");
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // idle(0) runs the tasks that are due now without moving the clock.
        idle(0);
        return game;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Prefix match: "INTER inter shown" also counts a message that carries more text after those
     * words.
     */
    private static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    /**
     * Depth-first walk that collects the unit id of each MaxAdView for which isShown is true,
     * which also requires every ancestor to be visible. Ids are added in tree order.
     */
    private static List<String> shownBanners(View view, List<String> units) {
        if (view instanceof MaxAdView && view.isShown()) units.add(((MaxAdView) view).getAdUnitId());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownBanners(((ViewGroup) view).getChildAt(i), units);
        }
        return units;
    }

    private static List<String> shownBanners(Activity activity) {
        return shownBanners(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void startInitialisesTheSdkShowsTheAppOpenAdAndPreloads() {
        start("\"app_open_id\":\"open\"," + INTER);
        assertTrue(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).isInitialized());
        assertEquals(1, logged("AppLovin", "APPOPEN open shown"));
        // The interstitial preload is checked only after five more seconds of looper time.
        idle(5);
        assertEquals(1, logged("AppLovin", "INTER inter loaded"));
    }

    @Test
    public void showBannerLoadsTheWaterfallAndHideBannerHidesIt() {
        AppActivity game = start("\"banner_hide_switch\":true,\"banner_config\":[{\"key_type\":\"type_max\",\"key_id\":\"b1\"},"
                + "{\"key_type\":\"type_max\",\"key_id\":\"b2\"}]");
        // The same request names the "bottom" slot for both show and hide.
        String request = "{\"key_banner_id\":\"bottom\"}";
        JniBridge.showBanner(request);
        idle(0);
        // Only the first waterfall unit appears once it loads; b2 stays unused.
        assertEquals(List.of("b1"), shownBanners(game));
        JniBridge.hideBanner(request);
        assertEquals(List.of(), shownBanners(game));

        // With every load failing, the waterfall moves on to b2, logs its failure and leaves no
        // banner shown.
        StandInAd.failLoads = true;
        JniBridge.showBanner(request);
        idle(0);
        assertEquals(1, logged("AppLovin", "BANNER b2 load failed"));
        assertEquals(List.of(), shownBanners(game));
    }

    @Test
    public void bannerShowsAtTheTopForTheTopPosition() throws Exception {
        AppActivity game = start("\"banner_info\":[{\"key_banner_id\":\"top\",\"key_position\":\"top\"}],"
                + "\"banner_config\":[{\"key_type\":\"type_max\",\"key_id\":\"b1\"}]");
        JniBridge.showBanner("{\"key_banner_id\":\"top\"}");
        idle(1);
        // Reads the private containerBottom of the current ApplovinAd; the top-position banner is
        // expected inside it, at top 0.
        ViewGroup slots = (ViewGroup) field(ApplovinAd.class, "containerBottom").get(field(JNIHelper.class, "ad").get(null));
        View banner = slots.getChildAt(0);
        assertTrue(banner.isShown());
        assertEquals(0, banner.getTop());
    }

    @Test
    public void bidBannersShowTheFirstPricedWhileNoneIsUpThenTheHighestPrice() {
        // banner_min_interval 0 lets the second showBanner act at once. The units have key_factor
        // 1 and 2, which the test names low and high.
        AppActivity game = start("\"banner_bidding\":true,\"banner_min_interval\":0,\"banner_config\":["
                + "{\"key_type\":\"type_max\",\"key_id\":\"low\",\"key_factor\":1},{\"key_type\":\"type_max\",\"key_id\":\"high\",\"key_factor\":2}]");
        String request = "{\"key_banner_id\":\"bottom\"}";
        JniBridge.showBanner(request);
        idle(0);
        // With no banner up, the first one that loads is shown even though its factor is lower.
        assertEquals(List.of("low"), shownBanners(game));
        JniBridge.showBanner(request);
        idle(0);
        // Once a banner is up, the next request shows the unit with the higher factor.
        assertEquals(List.of("high"), shownBanners(game));
    }

    @Test
    public void interstitialPassesStartDelaySkipCountAndCooldownThenShowsAndPreloadsTheNext() {
        // A start delay of 100 blocks the first call. The config is then changed to no start
        // delay, a skip count of 2 and a cooldown of 100.
        start("\"inter_start_delay\":100," + INTER);
        idle(5);
        JniBridge.showInterstitial();
        JniBridge.setLocalConfig("{\"inter_start_delay\":-1,\"inter_skip_count\":2,\"inter_cooldown\":100}");
        JniBridge.showInterstitial();
        idle(0);
        // Two calls, the one under the start delay and the first after the change, show nothing.
        assertEquals(0, logged("AppLovin", "INTER inter shown"));

        JniBridge.showInterstitial();
        idle(0);
        assertEquals(1, logged("AppLovin", "INTER inter shown"));
        // The show triggers a second load of the same unit, so "loaded" is now logged twice.
        assertEquals(2, logged("AppLovin", "INTER inter loaded"));

        JniBridge.showInterstitial();
        idle(5);
        // The fourth call comes within the cooldown, so the show count stays at one even after
        // five seconds.
        assertEquals(1, logged("AppLovin", "INTER inter shown"));
    }

    @Test
    public void aSingleAdmobInterstitialKeepsShowingPastTheBidFailLimit() {
        // ni_bid_fail_count 1 with a single admob unit. Each of the three calls is still expected
        // to show.
        start("\"inter_start_delay\":-1,\"ni_bid_fail_count\":1,\"interstitial_config\":[{\"key_type\":\"type_admob\",\"key_id\":\"adm\"}]");
        for (int i = 0; i < 3; i++) {
            JniBridge.showInterstitial();
            idle(5);
        }
        assertEquals(3, logged("AppLovin", "INTER adm shown"));
    }

    @Test
    public void videoRewardsTheGameReportsFailureWithNoVideoAndTotalsRevenue() {
        // Each ad now reports 0.003, which is added to the stored revenue total.
        StandInAd.revenue = 0.003;
        start("\"reward_id\":\"video\"");
        JniBridge.showVideo();
        idle(0);
        assertEquals(1, logged("Game", "ad complete: Video"));
        assertEquals(0.003f, revenueTotal(), 1e-6);

        JniBridge.showVideo();
        idle(0);
        // After the second video the stored total is expected to read 0.
        assertEquals(0f, revenueTotal(), 0);

        StandInAd.failLoads = true;
        JniBridge.showVideo();
        idle(0);
        // Two calls with failing loads produce exactly one "ad fail: Video" log.
        JniBridge.showVideo();
        assertEquals(1, logged("Game", "ad fail: Video"));
    }

    @Test
    public void videoWithNoRewardUnitReportsTheFailureToTheGame() {
        start("");
        JniBridge.showVideo();
        assertEquals(1, logged("Game", "ad fail: Video"));
    }

    /**
     * Reads the float key "revenue_prefs" from the preferences file of the same name. The default
     * -1 makes an absent value distinguishable from 0.
     */
    private static float revenueTotal() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("revenue_prefs", Context.MODE_PRIVATE)
                .getFloat("revenue_prefs", -1);
    }

    @Test
    public void gameExitAsksAndConfirmFinishesTheGame() {
        // exit_type 1 makes gameExit ask through an AlertDialog; its positive button confirms.
        AppActivity game = start("\"exit_type\":1");
        JniBridge.gameExit();
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void failedInterstitialWhileOfflineShowsTheNoNetworkDialog() {
        // no_network_check_count 0. Clearing the active network and sending CONNECTIVITY_ACTION
        // lets connectivity receivers see the device as offline before the interstitial fails.
        start("\"no_network_check_count\":0," + INTER);
        StandInAd.failLoads = true;
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JniBridge.showInterstitial();
        idle(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(res.R.id.no_network_settings));
    }

    @Test
    public void ratingDialogComesAfterTheConfiguredShowsAndFiveStarsAreKept() {
        // good_review_start_count 1 with trigger type 1. The first call shows the interstitial;
        // after the second the rating view is expected in the window.
        AppActivity game = start("\"good_review_start_count\":1,\"good_review_trigger_type\":1," + INTER);
        idle(5);
        JniBridge.showInterstitial();
        idle(0);
        JniBridge.showInterstitial();
        idle(0);
        assertEquals(1, logged("AppLovin", "INTER inter shown"));
        RatingDialogView rating = shownRating(game.getWindow().getDecorView());
        ViewGroup stars = rating.findViewById(com.yg.sdktools.R.id.ll_starView);
        // Child index 4 is the fifth star; confirming it stores "rate_five_star" as "true".
        stars.getChildAt(4).performClick();
        rating.findViewById(com.yg.sdktools.R.id.btn_ok).performClick();
        assertEquals("true", LocalTools.getLocalDataStr("rate_five_star"));
    }

    /**
     * Depth-first search that returns the first RatingDialogView found, or null; it does not check
     * visibility.
     */
    private static RatingDialogView shownRating(View view) {
        if (view instanceof RatingDialogView) return (RatingDialogView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingDialogView found = shownRating(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
