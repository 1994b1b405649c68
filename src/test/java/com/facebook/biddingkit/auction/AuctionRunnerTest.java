/*
 * Runs the bidding-kit auction runners against bidders built in the test. The local runner gathers
 * bids from several bidders within the configured timeout and logs a status for each bidder. The
 * remote runner returns either all of one remote bidder's bids or none. Results are read from the
 * returned lists and from the last event saved in EventLog, and AuctionConfig takes the timeout
 * from auction.timeout_ms in its JSON.
 */
package com.facebook.biddingkit.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.InternalAuctionBidderWithNotifier;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.logging.EventLog;
import com.facebook.biddingkit.remote.RemoteAuctionResult;
import com.facebook.biddingkit.remote.RemoteBidder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuctionRunnerTest {
    private static Bid bid(String bidder, double price) {
        return new Bid() {
            public double getPrice() {
                return price;
            }

            public String getBidderName() {
                return bidder;
            }
        };
    }

    /**
     * A bidder that sleeps delayMs before answering; an interrupt during the sleep makes it return
     * null.
     */
    private static Bidder bidder(String name, long delayMs, Bid bid) {
        return new InternalAuctionBidderWithNotifier() {
            public Bid requestBid(String auctionId) {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    return null;
                }
                return bid;
            }

            public String getBidderName() {
                return name;
            }
        };
    }

    /**
     * Last entry of EventLog's saved events; it throws an index error if none are saved.
     */
    private static String lastEvent() {
        List<String> events = EventLog.getSavedEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void auctionKeepsTheBidsInTimeAndLogsEachBidder() {
        // With a 1000 ms timeout, "fast" bids 120 at once, "empty" answers null and is logged as
        // error, and "slow" needs 5000 ms and is logged as timeout, so only the 120 bid comes
        // back.
        AuctionConfig config = new AuctionConfig("{\"auction\":{\"timeout_ms\":1000}}");
        List<Bidder> bidders = new ArrayList<>(Arrays.asList(
                bidder("fast", 0, bid("fast", 120)), bidder("empty", 0, null), bidder("slow", 5000, bid("slow", 500))));
        List<Bid> bids = AuctionRunner.runAuction("a1", bidders, config);
        assertEquals(1, bids.size());
        assertEquals(120, bids.get(0).getPrice(), 0);
        String event = lastEvent();
        assertTrue(event, event.contains("\"fast\":\"success\"") && event.contains("\"empty\":\"error\"") && event.contains("\"slow\":\"timeout\""));
        // An empty or unparsable config falls back to a 10000 ms timeout.
        assertEquals(10000, new AuctionConfig("").getTimeoutMs());
        assertEquals(10000, new AuctionConfig("{not json").getTimeoutMs());
    }

    @Test
    public void bidderThatThrowsDoesNotHoldTheAuctionToItsTimeout() {
        Bidder broken = new InternalAuctionBidderWithNotifier() {
            public Bid requestBid(String auctionId) {
                throw new IllegalStateException("down");
            }

            public String getBidderName() {
                return "broken";
            }
        };
        // A bidder that throws ends the auction early: the list is empty and the call returns in
        // under 4000 ms, although the timeout is 5000.
        long start = System.currentTimeMillis();
        AuctionConfig config = new AuctionConfig("{\"auction\":{\"timeout_ms\":5000}}");
        assertTrue(AuctionRunner.runAuction("a3", new ArrayList<>(Arrays.asList(broken)), config).isEmpty());
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    @Test
    public void remoteAuctionReturnsAllItsBidsOrNoneOnTimeout() {
        RemoteBidder remote = new RemoteBidder() {
            public String getBidderName() {
                return "remote";
            }

            public RemoteAuctionResult requestBids(String auctionId) {
                if (auctionId.equals("late")) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                }
                // Each answer carries bids from "x" and "y" plus the value 42, which the log shows
                // against "y".
                return new RemoteAuctionResult(Arrays.asList(bid("x", 10), bid("y", 20)), 42);
            }
        };
        AuctionConfig config = new AuctionConfig("{\"auction\":{\"timeout_ms\":1000}}");
        // A prompt answer gives both bids. The "late" id sleeps 5000 ms, past the 1000 ms timeout,
        // so no bids come back and the remote bidder is logged as timeout.
        assertEquals(2, RemoteAuctionRunner.requestRemoteBids("a2", remote, config).size());
        assertTrue(lastEvent().contains("\"y\":42"));
        assertEquals(0, RemoteAuctionRunner.requestRemoteBids("late", remote, config).size());
        assertTrue(lastEvent().contains("\"remote\":\"timeout\""));
    }
}
