/*
 * Tests the platform interstitial against switchable request behaviour. RequestController's static
 * failRequests and emptyResponses flags choose between a filled answer, a failed request and an
 * empty one, and tearDown resets both flags. Each test loads the ad, drains the database thread
 * and the main looper through settle(), then checks the listener events and bid infos collected in
 * the two lists. Debug mode is on during every test.
 */
package com.cloud.hisavana.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.sdk.commonutil.util.DbThread;
import com.cloud.sdk.commonutil.util.HSCoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformInterstitialAdTest {
    /**
     * Listener events in order: "loaded", "show", "closed", or "error " followed by the error
     * code.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Bid infos passed to onBiddingSuccess; only bidding loads add to it.
     */
    private final List<BidInfo> bids = new ArrayList<>();
    private final PlatformInterstitialAd ad = new PlatformInterstitialAd("seat");

    @Before
    public void setUp() {
        HSCoreUtil.init(RuntimeEnvironment.getApplication());
        AdManager.setDebug(true);
        ad.setAdListener(new AdListener() {
            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onError(TaErrorCode errorCode) {
                events.add("error " + errorCode.getErrorCode());
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClosed() {
                events.add("closed");
            }

            public void onBiddingSuccess(BidInfo bidInfo) {
                bids.add(bidInfo);
            }
        });
    }

    @After
    public void tearDown() {
        RequestController.failRequests = false;
        RequestController.emptyResponses = false;
        AdManager.setDebug(false);
    }

    /** Lets the config read on the database thread finish, then runs what it posted on the main looper. */
    private static void settle() throws InterruptedException {
        // The latch task runs after the tasks already queued on the database thread, so its
        // countdown means the config read has finished; the wait lasts at most five seconds.
        CountDownLatch done = new CountDownLatch(1);
        DbThread.getInstance().post(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadFillsThenShowShowsAndCloses() throws Exception {
        // Two loads in a row still give a single "loaded" event, and the first price of 1.0 comes
        // from the answer.
        ad.loadAd();
        ad.loadAd();
        settle();
        assertTrue(ad.isReadyToShow());
        assertEquals(1.0, ad.getFirstPrice(), 0);
        // show posts its work to the main looper, so both the show and close events need the idle.
        ad.show();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "show", "closed"), events);
    }

    @Test
    public void wonBidIsLoadedAfterTheBidResult() throws Exception {
        // With bidding on, the load stops at the bid: the ad is not loaded until onBidResult gets
        // the won bid, which loads it on the main looper.
        ad.setBidding(true);
        ad.loadAd();
        settle();
        assertFalse(ad.isLoaded());
        BidInfo bid = bids.get(0);
        assertEquals(1.0, bid.getPrice(), 0);
        assertEquals("USD", bid.getCurrency());
        assertFalse(bid.getBiddingToken().isEmpty());
        ad.onBidResult(bid);
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isLoaded());
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void failedRequestFallsBackToTheEmptyCacheThenErrs() throws Exception {
        // A failed request followed by show gives exactly one error, code 4003, across the load
        // and the show; destroy then marks the ad destroyed.
        RequestController.failRequests = true;
        ad.loadAd();
        settle();
        ad.show();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("error 4003"), events);
        ad.destroy();
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void emptyAnswerFallsBackToTheEmptyCacheThenErrs() throws Exception {
        // An empty answer ends in the same 4003 error right after settle, with no show.
        RequestController.emptyResponses = true;
        ad.loadAd();
        settle();
        assertEquals(Arrays.asList("error 4003"), events);
    }
}
