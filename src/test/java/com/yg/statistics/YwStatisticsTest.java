/*
 * Tests of the Yw statistics against a YwStatisticsServer whose address is passed in a system
 * property before YwStatisticsConfigure.init. setUp calls start(0) before each test, but the
 * server is created and configured only once per sandbox. Uploads are forced with submitFinalData.
 * The await helper pumps the main looper while background work reaches the server, and entries and
 * find pick events out of the received request bodies. Tests are named so that NAME_ASCENDING runs
 * a_ first; later ones rely on its login and on the server switches it received.
 */
package com.yg.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yg.configs.AdEventParameter;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.jni.JNIHelper;
import com.yg.mechdinosaurwar.AppActivity;
import com.yg.sdk.IAdListeners;
import com.yg.statistics.config.SDKConfig;
import com.yg.statistics.server.YwStatisticsServer;
import com.yg.statistics.store.SharedPrefsStore;
import com.yg.statistics.utils.YwStatisticsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.bridge.JniBridge;
import bg.StringKeys;

/**
 * The Yw statistics live once per process, as in the app: the first test (by name) starts them and
 * logs in, later ones reuse that login. The own sandbox (instrumentedPackages) gives them a fresh
 * process state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yg.statistics.server")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YwStatisticsTest {
    /**
     * Null until the first start in this sandbox; YwLoginRefusedTest uses it through this class as
     * well.
     */
    static YwStatisticsServer server;

    /** The app ids that the shipped settings hide, and the server stand-in's answers. */
    static void start(int loginCode) throws Exception {
        // Created only once, so later calls, including each setUp, keep the first login code and
        // answers.
        if (server == null) {
            server = new YwStatisticsServer();
            server.loginCode = loginCode;
            // The server's answers: ad events on, system events off, ad_event_time 500, and a
            // contact email as user config.
            server.sysData.put("is_ad_event", true).put("is_sys_event", false).put("ad_event_time", 500);
            server.userConfig.put("contact_email", "yw@test");
            // start returns the address, which has to be set before init so the statistics send to
            // this server.
            System.setProperty(YwStatisticsUtils.SERVER_PROPERTY, server.start());
        }
        YwStatisticsConfigure.init(RuntimeEnvironment.getApplication(), "yw-app", "test");
        // Returns only when pre-initialisation has finished.
        await(() -> YwAnalyticsManager.isPreInit);
    }

    @Before
    public void setUp() throws Exception {
        start(0);
    }

    /**
     * Up to 500 rounds of running due main-looper tasks and sleeping 20 ms, about 10 s, then
     * asserts the condition. Ten more rounds, about 200 ms, then let work posted back to the main
     * thread settle.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends what is queued now (the app-exit path) and returns the entries of the new batches. */
    static List<JSONObject> upload(String path, String key) throws Exception {
        // Counts the existing requests first, so only batches sent by this upload are returned.
        int before = server.received(path).size();
        YwStatisticsEventManager.submitFinalData();
        await(() -> server.received(path).size() > before);
        return entries(path, key, before);
    }

    static List<JSONObject> entries(String path, String key, int from) {
        List<JSONObject> list = new ArrayList<>();
        List<YwStatisticsServer.Request> requests = server.received(path);
        // Flattens the key array of every request from index from onward into one list.
        for (YwStatisticsServer.Request r : requests.subList(from, requests.size())) {
            JSONArray array = r.body.optJSONArray(key);
            for (int i = 0; i < array.length(); i++) list.add(array.optJSONObject(i));
        }
        return list;
    }

    static JSONObject find(List<JSONObject> events, String field, Object value) {
        // Compares string forms, so an Integer 4 matches an event_type stored as 4; returns the
        // first match or null.
        for (JSONObject e : events) if (String.valueOf(value).equals(e.optString(field))) return e;
        return null;
    }

    @Test
    public void a_startLogsInHandsTheConfigToTheAppAndReportsTheSession() throws Exception {
        YwStatisticsServer.Request login = server.received("as/login/v4").get(0);
        // The login header is "Basic " plus the app id in Base64 without a line break.
        assertEquals("Basic " + Base64.encodeToString("yw-app".getBytes(), Base64.NO_WRAP), login.auth);
        Map<?, ?> params = YwAnalyticsManager.getStatisticsParams(RuntimeEnvironment.getApplication());
        assertEquals(1L, params.get("uid"));
        // register_date is today's date as a long of the form yyyyMMdd.
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())), params.get("register_date"));
        assertEquals(login.body.getString("uuid"), params.get("uuid"));
        assertEquals("yw@test", JNIHelper.getLocalConfigStr("contact_email"));
        assertTrue(JniBridge.getLocalConfig().contains("yw@test"));
        JSONObject device = new JSONObject(JniBridge.getDeviceInfo());
        assertEquals("android", device.getString("platform"));
        assertEquals(params.get("uuid"), device.getString("uuid"));

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        JniBridge.eventWithName("first_play");
        int before = server.received("ae/v2/event").size();
        // Four seconds of looper time let the timed upload send first_play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> find(entries("ae/v2/event", "datas", before), "event_key", "first_play") != null);
        // Pausing and stopping the game yields a session event of type 4 whose duration covers the
        // 4 s idled, so at least 2.
        game.pause().stop();
        await(() -> find(entries("ae/v2/event", "datas", before), "event_type", 4) != null);
        JSONObject session = find(entries("ae/v2/event", "datas", before), "event_type", 4);
        assertTrue(session.getInt("duration") >= 2);
        assertEquals(YwStatisticsUtils.sessionId, session.getString("session_id"));
    }

    @Test
    public void b_engineEventsArriveInTheNextBatchWithTheirFields() throws Exception {
        JniBridge.eventWithName("g_name");
        JniBridge.eventWithNameAndIntValue("g_int", 7);
        // The double 7.9 arrives as "7", cut down rather than rounded.
        JniBridge.eventWithNameAndIntValue("g_double", 7.9);
        JniBridge.eventWithNameAndStringValue("g_str", "v");
        JniBridge.eventWithNameAndJsonValue("g_json", "{\"a\":1}");
        // Invalid JSON is dropped and never reaches a batch.
        JniBridge.eventWithNameAndJsonValue("g_bad", "{oops");
        JniBridge.umaTrackEvent("g_uma", "k", "u");
        new IAdListeners().sendEvent("g_listener", "l");
        JNIHelper.eventWithName("sys_event");

        List<JSONObject> events = upload("ae/v2/event", "datas");
        assertEquals(0, find(events, "event_key", "g_name").getInt("event_value_type"));
        assertEquals("7", find(events, "event_key", "g_int").getString("event_value"));
        assertEquals("7", find(events, "event_key", "g_double").getString("event_value"));
        assertEquals("v", find(events, "event_key", "g_str").getString("event_value"));
        JSONObject json = find(events, "event_key", "g_json");
        assertEquals(3, json.getInt("event_value_type"));
        assertEquals(1, json.getJSONObject("event_value").getInt("a"));
        assertEquals("u", find(events, "event_key", "g_uma").getJSONObject("event_value").getString("k"));
        assertEquals("l", find(events, "event_key", "g_listener").getJSONObject("event_value").getString("event"));
        assertNull(find(events, "event_key", "g_bad"));
        assertNull("is_sys_event is off", find(events, "event_key", "sys_event"));
        assertEquals("yw-app", server.received("ae/v2/event").get(0).body.getString("app_id"));
    }

    @Test
    public void c_adEventsReachTheAdPathOnceTheServerTurnsThemOn() throws Exception {
        // BANNER and SHOW_FAIL arrive as ad_type 1 and ad_status 4, with the message in ad_info;
        // REWARD_VIDEO with CLICK arrives as type 3 and status 5.
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter("unit1", 3, "no fill"));
        JNIHelper.eventAd(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.CLICK);
        List<JSONObject> ads = upload("ae/ad", "ad_data");
        JSONObject fail = find(ads, "ad_id", "unit1");
        assertEquals(1, fail.getInt("ad_type"));
        assertEquals(4, fail.getInt("ad_status"));
        assertEquals("no fill", fail.getJSONObject("ad_info").getString("msg"));
        assertEquals(5, find(ads, "ad_type", 3).getInt("ad_status"));
    }

    @Test
    public void d_serverSwitchesTurnAdEventsOnAndSystemEventsOff() {
        // A new SDKConfig on the same preferences starts with ad events off and system events on
        // until initServerConfig applies the sys_data switches.
        SDKConfig config = new SDKConfig(new SharedPrefsStore(RuntimeEnvironment.getApplication()));
        assertFalse(config.IsEventAd());
        assertTrue(config.IsSystemEventCustom());
        config.initServerConfig("{\"sys_data\":{\"is_ad_event\":true,\"is_sys_event\":false}}");
        assertTrue(config.IsEventAd());
        assertFalse(config.IsSystemEventCustom());
    }

    @Test
    public void e_levelDurationCountsWholeSecondsFromTheLastStartOfAnyLevel() throws Exception {
        JniBridge.eventLevel(1, "start");
        // 1100 ms of real time yields a duration of 1 whole second. "SUCCESS" in upper case maps
        // to status 2, "skip" keeps its module, and "won" produces no event.
        Thread.sleep(1100);
        JniBridge.eventLevel(2.0, "SUCCESS");
        JniBridge.eventLevel(3, "skip", "bonus");
        JniBridge.eventLevel(4, "won");
        List<JSONObject> levels = upload("ae/v2/event", "datas");
        assertFalse(find(levels, "level_id", 1).has("duration"));
        JSONObject success = find(levels, "level_id", 2);
        assertEquals(2, success.getInt("status"));
        assertEquals(1, success.getInt("duration"));
        assertEquals("bonus", find(levels, "level_id", 3).getString("module"));
        assertNull(find(levels, "level_id", 4));
    }

    @Test
    public void f_aFullQueueDropsItsOldestHundred() throws Exception {
        JniBridge.eventWithName("q_before");
        // Empties the queue first, so the count below starts from zero.
        upload("ae/v2/event", "datas");
        // Queues 601 events, q0 to q600. The expectations show that q0 to q99 are dropped and q100
        // onward are kept.
        for (int i = 0; i <= 600; i++) JniBridge.eventWithName("q" + i);
        List<JSONObject> events = upload("ae/v2/event", "datas");
        assertNull(find(events, "event_key", "q99"));
        assertNotNull(find(events, "event_key", "q100"));
        assertNotNull(find(events, "event_key", "q600"));
    }

    @Test
    public void g_firebaseLogsTheEventsThatCarryItsBundle() throws Exception {
        // The activity and 15 s of looper time come before the two events; only the event that
        // carries a Bundle under BUNDLE_KEY is logged, with that same Bundle instance.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Bundle bundle = new Bundle();
        Map<String, Object> revenue = new HashMap<>();
        revenue.put(StringKeys.BUNDLE_KEY, bundle);
        JNIHelper.eventWithNameAndValue("ad_revenue", revenue);
        JniBridge.eventWithNameAndJsonValue("no_bundle", "{\"a\":1}");
        assertEquals(1, FirebaseAnalytics.logged.size());
        assertEquals("ad_revenue", FirebaseAnalytics.logged.get(0)[0]);
        assertSame(bundle, FirebaseAnalytics.logged.get(0)[1]);
    }

    @Test
    public void h_eventsQueuedPastTheCapWhileABatchIsSentStayQueued() throws Exception {
        JniBridge.eventWithName("s_sent");
        YwStatisticsEventManager.submitFinalData();
        shadowOf(Looper.getMainLooper()).idle();
        // The batch is sent; its clean-up waits on the main looper while the queue passes the cap.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        // 501 events pass the cap while the clean-up is pending; s99 must still be uploaded
        // afterwards.
        for (int i = 0; i <= 500; i++) JniBridge.eventWithName("s" + i);
        assertNotNull(find(upload("ae/v2/event", "datas"), "event_key", "s99"));
    }
}
