/*
 * Runs TopOn's custom network adapters under Robolectric: each adapter is created from its class
 * name, loaded with a map of server extras, and shown with a TopOn listener. The listeners come
 * from XmAdapterTest.host, and the assertions read events as the callback names heard, in order,
 * and lastArgs as each callback's latest arguments. Tests wait for asynchronous steps with await
 * and a condition over events. Amazon's request outcome is switched through the static
 * AdRegistration.failRequests.
 */
package com.anythink.network;

import static com.applovin.mediation.XmAdapterTest.await;
import static com.applovin.mediation.XmAdapterTest.host;
import static com.applovin.mediation.XmAdapterTest.lastArgs;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.amazon.device.ads.AdRegistration;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Does TopOn's part: creates each custom adapter by class name, loads and shows through it. */
@RunWith(RobolectricTestRunner.class)
public class TopOnAdaptersTest {
    /**
     * Holds callback names in order of arrival; every listener a test hands out shares it, so one
     * list shows the whole sequence.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // A created, started and resumed activity, used for loads and shows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This field is static, so its value outlives a test; it is reset here so a failing Amazon
        // case can't carry into the next test.
        AdRegistration.failRequests = false;
    }

    /**
     * The cast is unchecked, so a wrong adapter class only fails with ClassCastException where the
     * result is assigned.
     */
    private static <T extends ATBaseAdAdapter> T adapter(String name) throws Exception {
        return (T) Class.forName("com.anythink.network." + name).getDeclaredConstructor().newInstance();
    }

    /**
     * Builds a map from key and value pairs: extras("app_id", "28823") gives {app_id=28823}; an
     * odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static Map<String, Object> extras(String... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    /**
     * Used inside await conditions to wait for a callback by its name.
     */
    private boolean has(String event) {
        return events.contains(event);
    }

    @Test
    public void xiaomiRewardedWithServerBid() throws Exception {
        CustomRewardVideoAdapter adapter = adapter("xiaomi.XMATRewardedVideoAdapter");
        ATCustomLoadListener load = host(ATCustomLoadListener.class, events, null);
        // There is no position_id, so the load fails at once, before any await.
        adapter.internalLoad(activity, extras("app_id", "28823"), null, load);
        // remove(0) takes the entry off the list, so later checks see only newer callbacks.
        assertEquals("onAdLoadError", events.remove(0));
        // Index 1 of onAdLoadError's arguments is the message.
        assertEquals("xiaomi: position_id is empty", lastArgs.get("onAdLoadError")[1]);

        Map<String, Object> server = extras("app_id", "28823", "position_id", "1.671.29.2");
        // The bid request returns a token as the first argument of onSuccess.
        adapter.getBidRequestInfo(activity, server, null, host(ATBidRequestInfoListener.class, events, null));
        assertEquals("onSuccess", events.remove(0));
        // The token and a payload go back into the same extras, which turns the next load into a
        // server-bid load.
        server.put("bidtoken", lastArgs.get("onSuccess")[0]);
        server.put("payload", "won-at-topon");
        adapter.internalLoad(activity, server, null, load);
        await(() -> has("onAdCacheLoaded"));
        assertTrue(adapter.isAdReady());
        // The placement id reported back is the position_id from the extras.
        assertEquals("1.671.29.2", adapter.getNetworkPlacementId());

        adapter.internalShow(activity, host(CustomRewardedVideoEventListener.class, events, null));
        await(() -> has("onRewardedVideoAdClosed"));
        // The list starts at onAdCacheLoaded because the earlier entries were removed; for this
        // adapter onReward comes before onRewardedVideoAdPlayEnd.
        assertEquals(Arrays.asList("onAdCacheLoaded", "onRewardedVideoAdPlayStart", "onReward", "onRewardedVideoAdPlayEnd",
                "onRewardedVideoAdClosed"), events);
        // After this call the adapter no longer reports an ad as ready.
        adapter.destory();
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void xiaomiNativeThroughItsAdapter() throws Exception {
        ATBaseAdAdapter adapter = adapter("xiaomi.XMATAdapter");
        // All four extras are given, so this load goes straight to a cached ad.
        adapter.internalLoad(activity, extras("app_id", "28823", "position_id", "1.671.1.5", "payload", "p", "bidtoken", "t"),
                null, host(ATCustomLoadListener.class, events, null));
        await(() -> has("onAdCacheLoaded"));
        // The first argument of onAdCacheLoaded is an array of BaseAd, and its first element is
        // the native ad.
        CustomNativeAd ad = (CustomNativeAd) ((BaseAd[]) lastArgs.get("onAdCacheLoaded")[0])[0];
        // The title ends with the position_id from the extras.
        assertEquals("Columbus ad 1.671.1.5", ad.getTitle());
        assertEquals("Open", ad.getCallToActionText());
        assertEquals(4.5, ad.getStarRating(), 0);
        assertEquals("2", ad.getAdType());

        List<String> shown = new ArrayList<>();
        // Records the native ad's own events as strings, separate from events.
        ad.setEventListener(shown::add);
        View view = new View(activity);
        ATNativePrepareInfo info = new ATNativePrepareInfo();
        // The view is listed as a click view, so performClick below reaches the ad.
        info.setClickViewList(Arrays.asList(view));
        ad.prepare(view, info);
        // The impression is awaited only after the view is attached.
        activity.setContentView(view);
        await(() -> shown.contains("impression"));
        view.performClick();
        assertEquals(Arrays.asList("impression", "clicked"), shown);
    }

    @Test
    public void amazonRewardedOnlyThroughClientBidding() throws Exception {
        CustomRewardVideoAdapter adapter = adapter("amazon.AmazonATRewardedVideoAdapter");
        ATCustomLoadListener load = host(ATCustomLoadListener.class, events, null);
        Map<String, Object> server = extras("app_id", "aps-app", "adslot_id", "slot-1");
        // A plain load is refused; this adapter loads only through client bidding.
        adapter.internalLoad(activity, server, null, load);
        assertEquals("unsupported in this version", lastArgs.get("onAdLoadError")[1]);

        events.clear();
        AdRegistration.failRequests = true;
        // internalStartBidding returns true and accepts the bid; the failure arrives later through
        // the load listener.
        assertTrue(adapter.internalStartBidding(activity, server, null, host(ATBiddingListener.class, events, null), load));
        await(() -> has("onAdLoadError"));
        // Index 0 of onAdLoadError's arguments is the error code.
        assertEquals("NO_FILL", lastArgs.get("onAdLoadError")[0]);

        events.clear();
        AdRegistration.failRequests = false;
        adapter.internalStartBidding(activity, server, null, host(ATBiddingListener.class, events, null), load);
        await(() -> has("onC2SBiddingResultWithCache"));
        ATBiddingResult bid = (ATBiddingResult) lastArgs.get("onC2SBiddingResultWithCache")[0];
        // The bid carries p200 in extra, while price stays 0.
        assertEquals("p200", bid.extra);
        assertEquals(0, bid.price, 0);
        assertTrue(adapter.isAdReady());

        adapter.internalShow(activity, host(CustomRewardedVideoEventListener.class, events, null));
        await(() -> has("onRewardedVideoAdClosed"));
        // Unlike the Xiaomi adapter, this one reports onRewardedVideoAdPlayEnd before onReward.
        assertEquals(Arrays.asList("onC2SBiddingResultWithCache", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd",
                "onReward", "onRewardedVideoAdClosed"), events);
    }
}
