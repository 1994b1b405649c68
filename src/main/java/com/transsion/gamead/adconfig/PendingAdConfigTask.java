package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.EventTracker;

/**
 * A fetch that failed for want of network: fetches again once the network is back.
 */
final class PendingAdConfigTask implements Observer<Integer> {

    @Override
    public void onChanged(Integer state) {
        if (state != null && state != -1 && !AdConfigHelper.isFetching()) {
            AdConfigHelper.clearPendingConfig();
            AdConfigHelper.fetchAdConfigAsync(new EventTracker());
        }
    }
}
