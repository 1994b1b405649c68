package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.EventTracker;
import com.transsion.gamecore.netstate.NetStateSync;

/**
 * A fetch that failed: fetches again once the network is back after being lost (when the fetch
 * failed or since), not on an online state handed in at registration; within the five tries in all.
 */
final class PendingAdConfigTask implements Observer<Integer> {

    private boolean lost = NetStateSync.getNetState() == -1;

    @Override
    public void onChanged(Integer state) {
        boolean back = lost && state != null && state != -1;
        lost = state != null && state == -1;
        if (back && AdConfigHelper.refCount < 5 && !AdConfigHelper.isFetching()) {
            AdConfigHelper.clearPendingConfig();
            AdConfigHelper.fetchAdConfigAsync(new EventTracker());
        }
    }
}
