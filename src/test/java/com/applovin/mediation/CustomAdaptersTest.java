/*
 * Drives the app's MAX custom adapters under Robolectric. startNetworks fills the hidden config
 * and starts TopOn through CustomNativeAdapterV1; each test then creates an adapter, loads and
 * shows through it, and compares the phrases Max wrote to heard. TopOn's results are steered
 * through the static ATSDK.failLoads and ATSDK.ecpm, and time through the main looper, which idle
 * advances so that posted work and timeouts run. startV4 clears CustomAdapterV4's static state by
 * reflection. The engine tests give RewardedAd and InterstitialAd a Child adapter whose callbacks
 * the test fires by hand.
 */
package com.applovin.mediation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.applovin.impl.AdapterParameters;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.api.InterstitialAd;
import com.applovin.mediation.api.RewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.yg.ad.applovin.ApplovinAd;
import com.yg.applovin.R;
import com.yg.jni.JNIHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import bg.StringKeys;

/**
 * The custom adapters as MAX drives them: created by class name, initialized, then loaded and
 * shown with MAX's listener (Max below), which writes down what it hears.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAdaptersTest {
    /**
     * Every callback phrase in order, from all formats; tests compare it whole or by slice.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * One listener serves every format and every load, so heard shows how they interleave.
     */
    private final Max max = new Max();
    private Activity activity;

    private class Max implements MaxAdViewAdapterListener, MaxInterstitialAdapterListener, MaxRewardedAdapterListener,
            MaxNativeAdAdapterListener {
        /**
         * The last banner view loaded; the test attaches it to the activity.
         */
        View banner;
        /**
         * The last native ad loaded; the test prepares a view with it to trigger its display.
         */
        MaxNativeAd nativeAd;

        public void onAdViewAdLoaded(View view) { banner = view; heard.add("banner loaded"); }
        /**
         * Failures record the error code, for example banner failed 204 when TopOn loads fail or
         * the eCPM misses the floor.
         */
        public void onAdViewAdLoadFailed(MaxAdapterError e) { heard.add("banner failed " + e.getErrorCode()); }
        public void onAdViewAdDisplayed() { heard.add("banner displayed"); }
        public void onAdViewAdClicked() { heard.add("banner clicked"); }
        public void onInterstitialAdLoaded() { heard.add("inter loaded"); }
        public void onInterstitialAdLoadFailed(MaxAdapterError e) { heard.add("inter failed " + e.getErrorCode()); }
        public void onInterstitialAdDisplayed() { heard.add("inter displayed"); }
        public void onInterstitialAdDisplayFailed(MaxAdapterError e) { heard.add("inter display failed " + e.getErrorCode()); }
        public void onInterstitialAdClicked() { heard.add("inter clicked"); }
        public void onInterstitialAdHidden() { heard.add("inter hidden"); }
        public void onRewardedAdLoaded() { heard.add("reward loaded"); }
        public void onRewardedAdLoadFailed(MaxAdapterError e) { heard.add("reward failed " + e.getErrorCode()); }
        public void onRewardedAdDisplayed() { heard.add("reward displayed"); }
        public void onRewardedAdDisplayFailed(MaxAdapterError e) { heard.add("reward display failed " + e.getErrorCode()); }
        public void onRewardedAdClicked() { heard.add("reward clicked"); }
        public void onRewardedAdHidden() { heard.add("reward hidden"); }
        /**
         * Only the arrival of a reward is recorded, not its amount or label.
         */
        public void onUserRewarded(MaxReward reward) { heard.add("rewarded"); }
        public void onNativeAdLoaded(MaxNativeAd ad, android.os.Bundle extras) { nativeAd = ad; heard.add("native loaded"); }
        public void onNativeAdLoadFailed(MaxAdapterError e) { heard.add("native failed " + e.getErrorCode()); }
        public void onNativeAdDisplayed(android.os.Bundle extras) { heard.add("native displayed"); }
        public void onNativeAdClicked() { heard.add("native clicked"); }
    }

    /** A child adapter of the api engines: it keeps its rewarded load listener; its eCPM is set by the test. */
    public static class Child extends MediationAdapterBase {
        /**
         * The listener from the latest loadRewardedAd; a test calls it to finish that load, and a
         * later load replaces it.
         */
        MaxRewardedAdapterListener rewarded;
        /**
         * Stays null until a test sets it, so both eCPM getters return null by default.
         */
        Double ecpm;

        public Child() { super(null); }
        public void initialize(MaxAdapterInitializationParameters p, Activity a, OnCompletionListener l) { }
        public String getSdkVersion() { return ""; }
        public String getAdapterVersion() { return ""; }
        public void onDestroy() { }
        /**
         * Never answers by itself: the load stays open until the test calls rewarded.
         */
        public void loadRewardedAd(MaxAdapterResponseParameters p, Activity a, MaxRewardedAdapterListener l) { rewarded = l; }
        /**
         * Reports display at once on the listener given to show, with no reward and no hide.
         */
        public void showRewardedAd(MaxAdapterResponseParameters p, Activity a, MaxRewardedAdapterListener l) { l.onRewardedAdDisplayed(); }
        public Double getCurrentRewardAdEcpm() { return ecpm; }
        public Double getCurrentInterAdEcpm() { return ecpm; }
    }

    /** The adParams that the engines' caller builds: the eCPM asked for and one entry per child. */
    private static JSONObject adParams(Child child) throws JSONException {
        // Class holds the Child instance itself, not a name, and the engine is asked for an eCPM
        // of 1.0.
        return new JSONObject().put("ecpm", 1.0).put("adapters", new JSONArray().put(new JSONObject().put("Class", child)
                .put("id", "c1").put("name", "c").put("className", "Child").put("isNative", false)));
    }

    private static Field field(String name) throws ReflectiveOperationException {
        // These are CustomAdapterV4's private statics, so callers read and write them with null as
        // the target.
        Field f = CustomAdapterV4.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private MediationAdapterBase create(String name) throws ReflectiveOperationException {
        // Uses the constructor that takes an AppLovinSdk, the way MAX creates adapters by class
        // name.
        return (MediationAdapterBase) Class.forName("com.applovin.mediation." + name).getConstructor(AppLovinSdk.class)
                .newInstance(AppLovinSdk.getInstance(activity));
    }

    /** CustomAdapterV4 as MAX starts it in a new process; appId is its server parameter app_id. */
    private CustomAdapterV4 startV4(String appId) throws ReflectiveOperationException {
        ((AtomicBoolean) field("initialized").get(null)).set(false);
        ((Map<?, ?>) field("adapterCache").get(null)).clear();
        // Together with the two resets above, this makes CustomAdapterV4 start as in a new
        // process; without them a previous test's initialization and cached adapters would carry
        // over.
        field("hasTp").set(null, false);
        CustomAdapterV4 v4 = (CustomAdapterV4) create("CustomAdapterV4");
        // The init status is written to heard; the tests expect it to be INITIALIZING.
        v4.initialize(new AdapterParameters(appId, null), activity, (status, msg) -> heard.add("init " + status));
        return v4;
    }

    private static void idle(int seconds) {
        // Runs the main-looper tasks that fall due within the given time; idle(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The hidden config keys are named after their constants. MAX starts the app's custom networks:
     * CustomNativeAdapterV1 starts the TopOn SDK.
     */
    @Before
    public void startNetworks() throws ReflectiveOperationException {
        // Sets each of these public static keys of StringKeys to its own name, so the JSON below
        // can use those names as keys.
        for (String key : new String[]{"TOPON_APP_ID", "TOPON_APP_KEY", "appIdKey", "appKeyKey"}) {
            StringKeys.class.getField(key).set(null, key);
        }
        // adapter_ad_timeout of 2 is the wait that the timed test sees as two seconds of looper
        // time.
        JNIHelper.setLocalConfig("{\"TOPON_APP_ID\":\"a1\",\"TOPON_APP_KEY\":\"k1\",\"appIdKey\":\"a1\",\"appKeyKey\":\"k1\","
                + "\"adapter_ad_timeout\":2}");
        // These are static, so they are reset before each test: loads succeed and report an eCPM
        // of 1.0.
        ATSDK.failLoads = false;
        ATSDK.ecpm = 1.0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts TopOn for each test with a real activity; CustomAdapterV4 serves its formats
        // through it.
        create("CustomNativeAdapterV1").initialize(new AdapterParameters(null, null), activity, (status, msg) -> { });
    }

    @Test
    public void customAdapterV4ServesEachFormatThroughTopOn() throws ReflectiveOperationException {
        CustomAdapterV4 v4 = startV4("local");
        // The text after the dash is the eCPM floor: b1234-0.5 asks for 0.5, which the eCPM of 1.0
        // clears.
        v4.loadAdViewAd(new AdapterParameters(null, "b1234-0.5"), MaxAdFormat.BANNER, activity, max);
        idle(0);
        // The banner is only reported as displayed once it is attached and the looper runs.
        activity.addContentView(max.banner, new ViewGroup.LayoutParams(-1, 150));
        idle(0);
        // The title is Ad followed by the part of the placement before the dash.
        assertEquals("Ad b1234", ((TextView) max.banner.findViewById(R.id.native_ad_title)).getText().toString());

        AdapterParameters inter = new AdapterParameters(null, "i1234-0.5");
        v4.loadInterstitialAd(inter, activity, max);
        idle(0);
        v4.showInterstitialAd(inter, activity, max);
        idle(0);
        // A second show of the same interstitial fails with -4205, because the first show used the
        // ad up.
        v4.showInterstitialAd(inter, activity, max);
        AdapterParameters reward = new AdapterParameters(null, "r1234-0.5");
        v4.loadRewardedAd(reward, activity, max);
        idle(0);
        v4.showRewardedAd(reward, activity, max);
        idle(0);
        v4.loadNativeAd(new AdapterParameters(null, "n1234-0.5"), activity, max);
        idle(0);
        // Preparing a view makes the native ad report its display.
        max.nativeAd.prepareViewForInteraction(new MaxNativeAdView(activity));
        idle(0);
        assertEquals(Arrays.asList("init INITIALIZING", "banner loaded", "banner displayed",
                "inter loaded", "inter displayed", "inter hidden", "inter display failed -4205",
                "reward loaded", "reward displayed", "rewarded", "reward hidden", "native loaded", "native displayed"), heard);

        // With TopOn loads failing, a new rewarded load fails with 204.
        ATSDK.failLoads = true;
        v4.loadRewardedAd(reward, activity, max);
        idle(0);
        assertEquals("reward failed 204", heard.get(heard.size() - 1));
    }

    @Test
    public void roundsKeepTheFloorTheExpiryAndTheTimeout() throws ReflectiveOperationException {
        CustomAdapterV4 v4 = startV4("local");
        // TopOn now returns an eCPM of 0.9: f1234-1.0 asks for 1.0 and fails with 204, while
        // g1234-0.9 loads because 0.9 meets 0.9.
        ATSDK.ecpm = 0.9;
        v4.loadAdViewAd(new AdapterParameters(null, "f1234-1.0"), MaxAdFormat.BANNER, activity, max);
        idle(0);
        v4.loadAdViewAd(new AdapterParameters(null, "g1234-0.9"), MaxAdFormat.BANNER, activity, max);
        idle(0);
        assertEquals(Arrays.asList("init INITIALIZING", "banner failed 204", "banner loaded"), heard);

        AdapterParameters inter = new AdapterParameters(null, "e1234-0.5");
        v4.loadInterstitialAd(inter, activity, max);
        idle(0);
        ATSDK.failLoads = true;
        // Loads fail now, yet this second load still succeeds, served from the interstitial cached
        // by the first load.
        v4.loadInterstitialAd(inter, activity, max);
        idle(0);
        // Moves the cached ad's load time 61 seconds back, which the test expects to put it past
        // its lifetime, so the next load goes to TopOn and fails with 204.
        TpAdapter.lastLoadedInterstitialAdTime -= 61_000;
        v4.loadInterstitialAd(inter, activity, max);
        idle(0);
        // Entries 3 to 5 are checked; the first three are init and the two banner results.
        assertEquals(Arrays.asList("inter loaded", "inter loaded", "inter failed 204"), heard.subList(3, 6));

        heard.clear();
        ATSDK.failLoads = false;
        // Here app_id is a JSON list of adapters in place of local.
        v4 = startV4("{\"ad_adapters\":[{\"name\":\"TpAdapter\"},{\"name\":\"CustomNativeAdapterV1\"}]}");
        v4.loadInterstitialAd(inter, activity, max);
        // After one second nothing has arrived; the result comes only at two seconds, which
        // matches the adapter_ad_timeout set in startNetworks.
        idle(1);
        assertEquals(Arrays.asList("init INITIALIZING"), heard);
        idle(1);
        assertEquals(Arrays.asList("init INITIALIZING", "inter loaded"), heard);
    }

    @Test
    public void aPlacementWithoutAnEcpmFailsAndFreesTheFormat() throws ReflectiveOperationException {
        CustomAdapterV4 v4 = startV4("local");
        // With no eCPM after a dash, the first load fails with -5001; the second load, issued
        // right away, still goes ahead because that failure freed the interstitial format.
        v4.loadInterstitialAd(new AdapterParameters(null, "i1234"), activity, max);
        v4.loadInterstitialAd(new AdapterParameters(null, "i1234-0.5"), activity, max);
        idle(0);
        assertEquals(Arrays.asList("init INITIALIZING", "inter failed -5001", "inter loaded"), heard);
    }

    @Test
    public void customNativeAdapterV1StartsWithoutAnActivity() throws ReflectiveOperationException {
        // Clears the static start flag so this adapter tries to start the SDK again.
        ApplovinAd.sdkInitStarted.set(false);
        // With a null activity, initialization reports DOES_NOT_APPLY.
        create("CustomNativeAdapterV1").initialize(new AdapterParameters(null, null), null, (status, msg) -> heard.add("V1 " + status));
        assertEquals(Arrays.asList("V1 DOES_NOT_APPLY"), heard);
    }

    @Test
    public void customNativeAdapterV1ShowsTopOnNativeAsAnInterstitial() throws ReflectiveOperationException {
        CustomNativeAdapterV1 v1 = (CustomNativeAdapterV1) create("CustomNativeAdapterV1");
        // This placement carries native before the eCPM.
        AdapterParameters params = new AdapterParameters(null, "v1234-native-0.5");
        v1.loadInterstitialAd(params, activity, max);
        idle(0);
        // The loaded ad's revenue, 1.0 from ATSDK.ecpm, is counted in totalRevenueB until the ad
        // is shown.
        assertEquals(1.0, ApplovinAd.totalRevenueB, 0);
        v1.showInterstitialAd(params, activity, max);
        idle(0);
        TextView title = activity.findViewById(R.id.native_ad_title);
        assertEquals("Ad v1234", title.getText().toString());
        assertTrue(title.isShown());
        // Showing takes the revenue back out, leaving 0.
        assertEquals(0, ApplovinAd.totalRevenueB, 0);
        // The close button hides the view, and the sequence ends with inter hidden.
        activity.findViewById(R.id.native_close_btn).performClick();
        assertFalse(title.isShown());
        assertEquals(Arrays.asList("inter loaded", "inter displayed", "inter hidden"), heard);
    }

    @Test
    public void rewardedEngineGivesEachLoadOneResultOfItsOwn() throws JSONException {
        Child child = new Child();
        RewardedAd engine = new RewardedAd();
        AdapterParameters params = new AdapterParameters(null, "r1");
        JSONObject broken = adParams(child);
        // A second entry that holds only Class leaves this load's parameters incomplete.
        broken.getJSONArray("adapters").put(new JSONObject().put("Class", child));
        engine.loadAd(params, activity, max, broken);
        // Kept before the next load replaces child.rewarded.
        MaxRewardedAdapterListener late = child.rewarded;
        idle(10);
        engine.loadAd(params, activity, max, adParams(child));
        // A success on the first load's listener after that load has ended; it must not count for
        // the second load.
        late.onRewardedAdLoaded();
        idle(10);
        // The first load ends in -5001; the second, never answered on its own listener, fails with
        // 204 after its wait, and no reward loaded is ever heard.
        assertEquals(Arrays.asList("reward failed -5001", "reward failed 204"), heard);
    }

    @Test
    public void rewardedShowAskedOffTheMainThreadOutlivesALoad() throws Exception {
        Child child = new Child();
        // Higher than the 1.0 that adParams asks for.
        child.ecpm = 2.0;
        RewardedAd engine = new RewardedAd();
        AdapterParameters params = new AdapterParameters(null, "r1");
        JSONObject adParams = adParams(child);
        engine.loadAd(params, activity, max, adParams);
        // The show is requested from another thread while the load is still open.
        Thread game = new Thread(() -> engine.showAd(params, activity, max, adParams));
        game.start();
        // join makes sure the show request is made before the load completes.
        game.join();
        // Finishing the load lets the waiting show run on the main looper, so displayed follows
        // loaded.
        child.rewarded.onRewardedAdLoaded();
        idle(0);
        assertEquals(Arrays.asList("reward loaded", "reward displayed"), heard);
    }

    @Test
    public void interstitialShowWithoutAnAdFails() throws JSONException {
        // A show with no loaded ad reports display failure -4205 at once, without idling.
        new InterstitialAd().showAd(new AdapterParameters(null, "i1"), activity, max, adParams(new Child()));
        assertEquals(Arrays.asList("inter display failed -4205"), heard);
    }
}
