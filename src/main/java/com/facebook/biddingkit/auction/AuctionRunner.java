/*
 * Runs one auction across several bidders in parallel on a shared executor, then turns each
 * bidder's outcome into candidates and log entries. runAuction shuffles the bidders,
 * submitBidRequests starts one task per bidder and waits on a shared latch up to the configured
 * timeout, and collectResults then inspects each future once. All outcomes of one auction go into
 * a single EventLog saved at the end.
 */
package com.facebook.biddingkit.auction;

import android.util.Pair;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.InternalAuctionBidderWithNotifier;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.logging.BkLog;
import com.facebook.biddingkit.logging.EventLog;
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

abstract class AuctionRunner {

  protected static void recordFailure(
      EventLog eventLog, String auctionId, String bidderName, String errorMessage) {
    eventLog.addError(bidderName, errorMessage);
    recordAuctionResult(eventLog, auctionId, bidderName, "error");
    BkLog.d("AuctionRunner", bidderName + " failed to get bid.");
  }

  protected static void recordException(
      EventLog eventLog, String auctionId, String bidderName, Exception exception) {
    eventLog.addError(bidderName, exception.getMessage());
    recordAuctionResult(eventLog, auctionId, bidderName, "error");
    BkLog.e("AuctionRunner", bidderName + " failed to get bid. Got exception", exception);
  }

  /**
   * Shared by every record method, so each outcome also stores the auction ID and a status of
   * success, error or timeout for that bidder.
   */
  protected static void recordAuctionResult(
      EventLog eventLog, String auctionId, String bidderName, String status) {
    eventLog.addAuctionId(auctionId);
    eventLog.addResultData(bidderName, status);
  }

  protected static void recordSuccess(
      EventLog eventLog, String auctionId, String bidderName, double price, long latencyMs) {
    eventLog.addCpmCentsData(bidderName, price);
    eventLog.addLatencyMs(bidderName, latencyMs);
    recordAuctionResult(eventLog, auctionId, bidderName, "success");
    BkLog.d("AuctionRunner", bidderName + " succeeded to get a bid. CPM cents: " + price);
  }

  protected static void recordTimeout(EventLog eventLog, String auctionId, String bidderName) {
    recordAuctionResult(eventLog, auctionId, bidderName, "timeout");
    BkLog.d("AuctionRunner", bidderName + " timed out while getting a bid.");
  }

  protected static List runAuction(
      final String auctionId, List<Bidder> bidders, AuctionConfig auctionConfig) {
    // Shuffles the caller's list in place, so submission order varies between auctions.
    Collections.shuffle(bidders);

    HashMap<Bidder, Future<Pair<Bid, Long>>> futures =
        submitBidRequests(bidders, auctionId, auctionConfig);

    // Returns only the bids that arrived; the raw List holds Bid objects.
    return collectResults(futures, auctionId);
  }

  private static List collectResults(
      HashMap<Bidder, Future<Pair<Bid, Long>>> futures, final String auctionId) {
    List<Bid> allCandidates = new LinkedList<>();
    EventLog eventLog = new EventLog();
    for (Map.Entry<Bidder, Future<Pair<Bid, Long>>> entry : futures.entrySet()) {
      Bidder bidder = entry.getKey();
      Future<Pair<Bid, Long>> future = entry.getValue();

      // Checked once, right after the latch wait, so a task still running at that moment counts as
      // a timeout even if it finishes later.
      if (future.isDone()) {
        try {
          // get does not block here because the future is already done; a task that threw surfaces
          // as an ExecutionException and is recorded by the catch below.
          Bid candidate = future.get().first;
          if (candidate != null) {
            allCandidates.add(candidate);
            recordSuccess(
                eventLog,
                auctionId,
                bidder.getBidderName(),
                candidate.getPrice(),
                future.get().second);
          } else {
            recordFailure(eventLog, auctionId, bidder.getBidderName(), "No bid");
          }
        } catch (Exception exception) {
          recordException(eventLog, auctionId, bidder.getBidderName(), exception);
        }
      } else {
        recordTimeout(eventLog, auctionId, bidder.getBidderName());
        // Interrupts a late bidder's task, since its result is no longer read.
        future.cancel(true);
      }
    }
    eventLog.saveEvent();
    return allCandidates;
  }

  private static HashMap<Bidder, Future<Pair<Bid, Long>>> submitBidRequests(
      List<Bidder> bidders, final String auctionId, final AuctionConfig auctionConfig) {
    HashMap<Bidder, Future<Pair<Bid, Long>>> futures = new HashMap<>();

    final int numBids = bidders.size();
    // One count per bidder; await returns early only once each counted task has finished its
    // request.
    final CountDownLatch latch = new CountDownLatch(numBids);
    for (final Bidder bidder : bidders) {
      final Future<Pair<Bid, Long>> future =
          MultiAsyncTaskExecutor.SCHEDULED_EXECUTOR.submit(
              new Callable<Pair<Bid, Long>>() {
                @Override
                public Pair<Bid, Long> call() {
                  final long startTimeMs = System.currentTimeMillis();
                  if (bidder instanceof InternalAuctionBidderWithNotifier) {
                    Bid bid;
                    try {
                      bid = ((InternalAuctionBidderWithNotifier) bidder).requestBid(auctionId);
                    } finally {
                      // Counting down in finally releases the latch even when requestBid throws,
                      // so a failing bidder does not hold the wait open until the timeout.
                      latch.countDown();
                    }
                    final long latency = System.currentTimeMillis() - startTimeMs;
                    return new Pair<Bid, Long>(bid, latency);
                  }
                  return null;
                }
              });

      futures.put(bidder, future);
    }

    try {
      // Example: with the default 10000 ms and three bidders, two answering in 200 ms and one
      // never, this waits the full 10000 ms; the return value is ignored.
      latch.await(auctionConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      // An interrupt ends the wait early; it is only logged, and the futures are still returned
      // for collection.
      BkLog.d(
          "AuctionRunner",
          "Auction ID: " + auctionId + " timed out after " + auctionConfig.getTimeoutMs() + "ms");
    }

    return futures;
  }
}
