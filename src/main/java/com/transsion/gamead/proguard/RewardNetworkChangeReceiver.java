/*
 * Watches connectivity broadcasts for one BaseRewardAd and calls BaseRewardAd.onNetworkRestored
 * whenever the active connection becomes Wi-Fi or mobile after being something else. Between
 * broadcasts it keeps the last class seen (0, 1 or -1) and the second at which each class was last
 * entered. Losing the connection updates that state without notifying.
 */
package com.transsion.gamead.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.gamead.impl.BaseRewardAd;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RewardNetworkChangeReceiver extends BroadcastReceiver {
    public long lastWifiTime = 0L;
    public long lastMobileTime = 0L;
    public long lastNoneTime = 0L;

    /**
     * Starts outside the three classes, so the first connectivity broadcast after construction
     * always counts as a change.
     */
    public int lastNetworkType = -3;
    public SimpleDateFormat dateFormat;
    public final BaseRewardAd owner;

    public RewardNetworkChangeReceiver(BaseRewardAd owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Created on the first matching broadcast and reused afterwards.
            if (this.dateFormat == null) {
                this.dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            }

            // Ignore repeated broadcasts within the same second as a recorded change.
            final long now = Long.valueOf(this.dateFormat.format(new Date()));
            // The formatted time is parsed as a 14-digit long. A broadcast whose second equals any
            // stored timestamp returns early, even if the connection changed.
            if (now == this.lastWifiTime || now == this.lastMobileTime || now == this.lastNoneTime) {
                return;
            }

            final ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // 0: Wi-Fi, 1: mobile, -1: no usable connection
            int sourceId = -1;
            // Only a connected Wi-Fi or mobile network counts; any other connected type keeps -1.
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    sourceId = 0;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    sourceId = 1;
                }
            }

            if (sourceId == 0 && this.lastNetworkType != 0) {
                this.lastWifiTime = now;
                this.lastNetworkType = sourceId;
                BaseRewardAd.onNetworkRestored(this.owner);
            } else if (sourceId == 1 && this.lastNetworkType != 1) {
                this.lastMobileTime = now;
                this.lastNetworkType = sourceId;
                BaseRewardAd.onNetworkRestored(this.owner);
            } else if (sourceId == -1 && this.lastNetworkType != -1) {
                this.lastNoneTime = now;
                this.lastNetworkType = sourceId;
            }
        }
    }
}
