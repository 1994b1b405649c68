// Stand-in for the Facebook Bidding Kit: the pool its bid requests run on.
package com.facebook.biddingkit.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MultiAsyncTaskExecutor {
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = Executors.newScheduledThreadPool(4, r -> {
        Thread thread = new Thread(r, "bk-auction");
        thread.setDaemon(true);
        return thread;
    });
}
