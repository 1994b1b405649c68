/*
 * Runs an auction through a single remote bidder that returns all bids in one response, bounded by
 * the configured timeout. Errors and timeouts are logged and yield an empty list; otherwise each
 * returned bid is recorded as a success and the bids are returned.
 */
package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.logging.BkLog;
import com.facebook.biddingkit.logging.EventLog;
import com.facebook.biddingkit.remote.RemoteAuctionResult;
import com.facebook.biddingkit.remote.RemoteBidder;
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class RemoteAuctionRunner extends AuctionRunner {

  protected static List requestRemoteBids(
      final String auctionId, final RemoteBidder remoteBidder, final AuctionConfig auctionConfig) {

    // Fetch bids on the background executor, waiting at most the configured timeout.
    Future<RemoteAuctionResult> future =
        MultiAsyncTaskExecutor.SCHEDULED_EXECUTOR.submit(
            new Callable<RemoteAuctionResult>() {
              @Override
              public RemoteAuctionResult call() {
                return remoteBidder.requestBids(auctionId);
              }
            });

    EventLog eventLog = new EventLog();
    RemoteAuctionResult result;
    try {
      // Blocks the caller for at most getTimeoutMs; the default gives a 10000 ms cap.
      result = future.get(auctionConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
    } catch (ExecutionException | InterruptedException exception) {
      BkLog.e(
          "RemoteAuctionRunner",
          "An exception occurred when requesting remote bids for auction " + auctionId,
          exception);
      recordException(eventLog, auctionId, remoteBidder.getBidderName(), exception);
      result = null;
    } catch (TimeoutException e) {
      // The abandoned task is interrupted on timeout, since its result will not be read.
      future.cancel(true);

      recordTimeout(eventLog, auctionId, remoteBidder.getBidderName());

      BkLog.d(
          "RemoteAuctionRunner",
          "Auction ID: " + auctionId + " timed out after " + auctionConfig.getTimeoutMs() + "ms");
      result = null;
    }
    // Collect results
    if (result == null) {
      eventLog.saveEvent();
      return new LinkedList<>();
    }
    for (Bid remoteBid : result.getBids()) {
      // Every bid gets the same latency, that of the whole remote request, keyed by the bid's own
      // bidder name.
      recordSuccess(
          eventLog,
          auctionId,
          remoteBid.getBidderName(),
          remoteBid.getPrice(),
          result.getLatency());
    }
    eventLog.saveEvent();

    return result.getBids();
  }
}
