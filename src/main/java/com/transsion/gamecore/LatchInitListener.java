/*
 * Turns the GSLB init callback into one latch count-down for either success or failure, so the
 * waiting InitThread resumes however init ends.
 */
package com.transsion.gamecore;

import com.transsion.gslb.GslbSdk;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class LatchInitListener implements GslbSdk.InitListener {

    public final CountDownLatch latch;

    public LatchInitListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onInitSuccess(Map map) {
        latch.countDown();
    }

    @Override
    public final void onInitFail() {
        latch.countDown();
    }
}
