/*
 * Drives the Xiaomi mediation adapter the way the MAX host would, against a local stub bid server
 * whose URL reaches the adapter through a system property. Each test builds an adapter through
 * adapter(), hands it listener and parameter objects made by host(), and watches the shared events
 * list, which those objects fill with the names of the callbacks they get. Asynchronous outcomes
 * are waited for with await(), which also runs the Robolectric main looper. Win and loss notices
 * are read from the stub server's notices list, and auction request bodies from its auctions list.
 * setUp must run before adapter() so the server and its price and no-bid switches are in place.
 */
package com.applovin.mediation;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.zeus.gmc.sdk.mobileads.columbus.stub.XiaomiBidServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Does MAX's part: creates the Xiaomi adapter by class name and loads and shows through it. */
@RunWith(RobolectricTestRunner.class)
public class XmAdapterTest {
    /**
     * Callback names in arrival order, written by every host object built with this list; tests
     * clear it or remove from it so each assertion sees only the calls after that point.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** The arguments of the last call of each name that a host object got. */
    public static final Map<String, Object[]> lastArgs = new HashMap<>();

    /** A host object of the interface: answers a Bundle getter with the bundle, records each call by name. */
    public static <T> T host(Class<T> type, List<String> events, Bundle bundle) {
        // Object's own methods are answered here and not recorded: hashCode gives 0, equals is
        // identity, toString is the interface's simple name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? proxy == args[0] : type.getSimpleName();
            // Bundle getters return the given bundle and are not recorded, so reading a unit's id
            // or eCPM leaves events unchanged.
            if (m.getReturnType() == Bundle.class) return bundle;
            // Every other call is recorded by name, and its arguments replace those of any earlier
            // call with the same name; the call returns null.
            events.add(m.getName());
            lastArgs.put(m.getName(), args);
            return null;
        }));
    }

    /**
     * Polls the condition up to 500 times, 10 ms apart, so about five seconds, idling the main
     * looper each round so callbacks posted to it get run; if the final check is false, the test
     * fails with "timed out".
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds a Bundle from alternating keys and values: Double values go in with putDouble and all
     * others are cast to String, so bundle("id", "x", "ecpm", 1.2) gives a string id and a double
     * ecpm; an odd argument count throws an index error.
     */
    private static Bundle bundle(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Double) b.putDouble((String) kv[i], (Double) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    /**
     * Response parameters for one ad unit: the id is the tag the adapter bids for, and the eCPM is
     * the price it is checked against.
     */
    private MaxAdapterResponseParameters unit(String id, double ecpm) {
        return host(MaxAdapterResponseParameters.class, events, bundle("id", id, "ecpm", ecpm));
    }

    /**
     * Matches by prefix, so has("onAdViewAdLoad") would match both the loaded and the load-failed
     * events.
     */
    private boolean has(String event) {
        return events.stream().anyMatch(e -> e.startsWith(event));
    }

    /**
     * Locks the notices list while scanning it, because the stub server adds to it from its own
     * thread while the test reads it.
     */
    private static boolean noticed(String prefix) {
        synchronized (XiaomiBidServer.notices) {
            return XiaomiBidServer.notices.stream().anyMatch(n -> n.startsWith(prefix));
        }
    }

    /**
     * Points the adapter at a fresh stub server and restores the default answer, a price of 150
     * with bids on, because tests switch these static fields.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty("xiaomi.bid.url", XiaomiBidServer.start());
        XiaomiBidServer.price = 150;
        XiaomiBidServer.noBids = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Creates the adapter by class name through its AppLovinSdk constructor, as the host does,
     * then initializes it with an app id and secret. The completion callback must be the first
     * event and must report success; it is removed so each test starts from an empty events list.
     */
    private XmAdapter adapter() throws Exception {
        XmAdapter adapter = (XmAdapter) Class.forName("com.applovin.mediation.XmAdapter")
                .getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(activity));
        adapter.initialize(host(MaxAdapterInitializationParameters.class, events, bundle("app_id", "2882303761", "app_secret", "s")),
                activity, host(MaxAdapter.OnCompletionListener.class, events, null));
        assertEquals("onCompletion", events.remove(0));
        assertEquals(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, lastArgs.get("onCompletion")[0]);
        return adapter;
    }

    @Test
    public void nativeBannerBidsLoadsAndWinsOnImpression() throws Exception {
        XmAdapter adapter = adapter();
        MaxAdViewAdapterListener listener = host(MaxAdViewAdapterListener.class, events, null);
        // A banner with a floor of 1.2 takes the stub's bid of 150, which the adapter reports as
        // an eCPM of 1.5, and the last auction body must name the tag.
        adapter.loadNativeBannerAd(unit("1.671.17.2", 1.2), MaxAdFormat.BANNER, activity, listener);
        await(() -> has("onAdViewAdLoaded") && adapter.getNativeBannerAdView() != null);
        assertEquals(1.5, adapter.getCurrentNativeBannerAdEcpm(), 0);
        assertTrue(XiaomiBidServer.auctions.get(XiaomiBidServer.auctions.size() - 1).contains("\"tagId\":\"1.671.17.2\""));

        // Attaching the view to the window raises the display callback and the win notice with
        // price 1.5 and bid 1.4; after the impression the held eCPM drops to 0.
        activity.setContentView(adapter.getNativeBannerAdView());
        await(() -> has("onAdViewAdDisplayed") && noticed("/notice/win?tag=1.671.17.2&price=1.5&bid=1.4"));
        assertEquals(0.0, adapter.getCurrentNativeBannerAdEcpm(), 0);
        // The click on the creative button reaches the listener at once, with no wait.
        adapter.getNativeBannerAdView().findViewById(res.ViewIds.creativeButton).performClick();
        assertTrue(has("onAdViewAdClicked"));
    }

    @Test
    public void bannerWithoutBidOrBelowFloorIsNoFillAndTheHeldBidLoses() throws Exception {
        XmAdapter adapter = adapter();
        MaxAdViewAdapterListener listener = host(MaxAdViewAdapterListener.class, events, null);
        // With the tag "abc", the failure arrives before any await, so the adapter answers NO_FILL
        // without waiting on the bid server.
        adapter.loadNativeBannerAd(unit("abc", 1.0), MaxAdFormat.BANNER, activity, listener);
        assertEquals("onAdViewAdLoadFailed", events.remove(0));
        assertSame(MaxAdapterError.NO_FILL, lastArgs.get("onAdViewAdLoadFailed")[0]);

        // With the stub sending no bids, the load fails asynchronously; the events are then
        // cleared for the floor case.
        XiaomiBidServer.noBids = true;
        adapter.loadNativeBannerAd(unit("1.671.17.3", 1.0), MaxAdFormat.BANNER, activity, listener);
        await(() -> has("onAdViewAdLoadFailed"));
        events.clear();

        XiaomiBidServer.noBids = false;
        adapter.loadNativeBannerAd(unit("1.671.17.3", 2.0), MaxAdFormat.BANNER, activity, listener);
        await(() -> has("onAdViewAdLoadFailed"));   // 1.5 < 2.0 × 0.95

        events.clear();
        // With floor 2.0, the 1.5 bid fails again but is held. The next load with floor 1.0 (1.0 ×
        // 0.95 = 0.95, under 1.5) is served from that held ad at once, and the unchanged auction
        // count shows no request went out.
        int asked = XiaomiBidServer.auctions.size();
        adapter.loadNativeBannerAd(unit("1.671.17.3", 2.0), MaxAdFormat.BANNER, activity, listener);
        adapter.loadNativeBannerAd(unit("1.671.17.3", 1.0), MaxAdFormat.BANNER, activity, listener);
        assertEquals(Arrays.asList("onAdViewAdLoadFailed", "onAdViewAdLoaded"), events);   // the held ad, no new round
        assertEquals(asked, XiaomiBidServer.auctions.size());

        events.clear();
        // Moving the last-load time back makes the held ad too old, so the next load runs a new
        // round and the held bid is reported lost with price 2.0 and reason 102.
        XmAdapter.lastLoadedBannerAdTime = System.currentTimeMillis() - 31_000;   // past the banner's 30 s
        adapter.loadNativeBannerAd(unit("1.671.17.3", 1.0), MaxAdFormat.BANNER, activity, listener);
        await(() -> has("onAdViewAdLoaded") && noticed("/notice/loss?tag=1.671.17.3&price=2.0&reason=102"));
    }

    @Test
    public void interstitialAndRewardedThroughTheProxy() throws Exception {
        XmAdapter adapter = adapter();
        MaxInterstitialAdapterListener inter = host(MaxInterstitialAdapterListener.class, events, null);
        // A show before any load fails at once. After a load, showing runs through to hidden with
        // no user action and sends the win notice for the tag.
        adapter.showInterstitialAd(unit("1.671.29.1", 1.0), activity, inter);
        assertEquals("onInterstitialAdDisplayFailed", events.remove(0));
        adapter.loadInterstitialAd(unit("1.671.29.1", 1.0), activity, inter);
        await(() -> has("onInterstitialAdLoaded"));
        assertEquals(1.5, adapter.getCurrentInterAdEcpm(), 0);
        adapter.showInterstitialAd(unit("1.671.29.1", 1.0), activity, inter);
        await(() -> has("onInterstitialAdHidden") && noticed("/notice/win?tag=1.671.29.1"));
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdHidden"), events);

        events.clear();
        MaxRewardedAdapterListener rewarded = host(MaxRewardedAdapterListener.class, events, null);
        // Rewarded loads use the same floor check: 3.0 × 0.95 = 2.85 is above the 1.5 bid and
        // fails, while 1.5 × 0.95 = 1.425 passes.
        adapter.loadRewardedAd(unit("1.671.29.2", 3.0), activity, rewarded);
        await(() -> has("onRewardedAdLoadFailed"));   // below the floor
        adapter.loadRewardedAd(unit("1.671.29.2", 1.5), activity, rewarded);
        await(() -> has("onRewardedAdLoaded"));
        adapter.showRewardedAd(unit("1.671.29.2", 1.5), activity, rewarded);
        await(() -> has("onRewardedAdHidden"));
        // onUserRewarded must come between displayed and hidden.
        assertEquals(Arrays.asList("onRewardedAdLoadFailed", "onRewardedAdLoaded", "onRewardedAdDisplayed", "onUserRewarded", "onRewardedAdHidden"), events);
    }

    @Test
    public void nativeRenderedByMaxAndNativeInterstitialOverlay() throws Exception {
        XmAdapter adapter = adapter();
        MaxNativeAdAdapterListener listener = host(MaxNativeAdAdapterListener.class, events, null);
        adapter.loadNativeAd(unit("1.671.1.5", 1.0), activity, listener);
        await(() -> has("onNativeAdLoaded"));
        // The first onNativeAdLoaded carries a null ad. renderNativeAd calls the same listener
        // again, replacing the kept arguments with the built ad, whose title is "Columbus ad" plus
        // the tag.
        assertNull(lastArgs.get("onNativeAdLoaded")[0]);
        adapter.renderNativeAd(listener);
        MaxNativeAd ad = (MaxNativeAd) lastArgs.get("onNativeAdLoaded")[0];
        assertEquals("Columbus ad 1.671.1.5", ad.getTitle());
        MaxNativeAdView view = new MaxNativeAdView(activity);
        // Binding the ad to a MAX view and attaching that view raises the display callback and the
        // win notice.
        ad.prepareViewForInteraction(view);
        activity.setContentView(view);
        await(() -> has("onNativeAdDisplayed") && noticed("/notice/win?tag=1.671.1.5"));

        events.clear();
        MaxInterstitialAdapterListener inter = host(MaxInterstitialAdapterListener.class, events, null);
        // The native interstitial is drawn as an overlay in the activity's decor view. Its close
        // view must exist once displayed; clicking it makes hidden the last event and removes the
        // overlay.
        adapter.loadNativeInterstitialAd(unit("1.671.1.6", 1.0), activity, inter);
        await(() -> has("onInterstitialAdLoaded"));
        adapter.showNativeInterstitialAd(unit("1.671.1.6", 1.0), activity, inter);
        await(() -> has("onInterstitialAdDisplayed"));
        View close = activity.getWindow().getDecorView().findViewById(res.ViewIds.closeView);
        close.performClick();
        assertEquals("onInterstitialAdHidden", events.get(events.size() - 1));
        assertNull(activity.getWindow().getDecorView().findViewById(res.ViewIds.closeView));
    }

    @Test
    public void bidCachedTwentySecondsAndNoticedOncePerBid() throws Exception {
        // Static parameters are set before the first getBidId. While the cached bid is fresh, the
        // server is asked once per tag, and the request carries the package name and a non-empty
        // bid token.
        XiaomiUtil.initBidStaticParameters(activity);
        int asked = XiaomiBidServer.auctions.size();
        JSONObject bid = XiaomiUtil.getBidId(activity, "9.1");
        assertEquals(150, bid.getDouble("price"), 0);
        // A second call for the same tag returns the very same JSON object, which is why the later
        // loadedTime edit on bid reaches the cache.
        assertSame(bid, XiaomiUtil.getBidId(activity, "9.1"));
        assertEquals(asked + 1, XiaomiBidServer.auctions.size());
        JSONObject sent = new JSONObject(XiaomiBidServer.auctions.get(asked));
        assertEquals(activity.getPackageName(), sent.getJSONObject("clientInfo").getJSONObject("appInfo").getString("packageName"));
        assertFalse(sent.getString("bidToken").isEmpty());

        // Two win results for one bid must give a single win notice; the sleep gives a duplicate
        // time to arrive before the count.
        XiaomiUtil.callBackBidResult("9.1", 1, 2.0, 0);
        XiaomiUtil.callBackBidResult("9.1", 1, 2.0, 0);
        await(() -> noticed("/notice/win?tag=9.1&price=2.0&bid="));
        Thread.sleep(100);
        List<String> wins = new ArrayList<>();
        for (String n : new ArrayList<>(XiaomiBidServer.notices)) if (n.startsWith("/notice/win?tag=9.1&")) wins.add(n);
        assertEquals(1, wins.size());
        // The bid value at the end of the notice must lie between 1.982 and 1.998 for a win price
        // of 2.0.
        double toWin = Double.parseDouble(wins.get(0).substring(wins.get(0).lastIndexOf('=') + 1));
        assertTrue(toWin >= 1.982 && toWin <= 1.998);

        // Ageing the cached bid by 20 000 ms is enough for the next call to start a new auction
        // with a new payload.
        bid.put("loadedTime", System.currentTimeMillis() - 20_000);
        JSONObject next = XiaomiUtil.getBidId(activity, "9.1");
        assertEquals(asked + 2, XiaomiBidServer.auctions.size());
        assertNotEquals(bid.getString("payLoad"), next.getString("payLoad"));
        // A loss result for the new bid sends a loss notice with price 1.2 and reason 102.
        XiaomiUtil.callBackBidResult("9.1", 0, 0, 1.2);
        await(() -> noticed("/notice/loss?tag=9.1&price=1.2&reason=102"));

        XiaomiBidServer.noBids = true;
        // With no bids from the server, getBidId returns null for an uncached tag.
        assertNull(XiaomiUtil.getBidId(activity, "9.2"));
    }
}
