/*
 * Listens for connectivity-change broadcasts and asks the banner ad implementation to reload when
 * the device gains Wi-Fi or mobile data. Each broadcast is reduced to a network type: 0 for Wi-Fi,
 * 1 for mobile, and -1 for no network or any other transport. That type is compared with
 * lastNetworkType, so only real transitions act. Losing the network is recorded but triggers
 * nothing.
 */
package com.transsion.gamead.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.gamead.impl.AdImplBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BannerNetworkChangeReceiver extends BroadcastReceiver {

    public final AdImplBase manager;
    /**
     * Each time field holds the yyyyMMddHHmmss stamp, as a long, of the last transition into that
     * state; a broadcast in the same second as any of the three is ignored.
     */
    public long wifiTime = 0L;
    public long mobileTime = 0L;
    public long noneTime = 0L;
    /**
     * -3 matches none of the types this receiver computes, so the first broadcast always counts as
     * a transition.
     */
    public int lastNetworkType = -3;
    public SimpleDateFormat dateFormat;

    public BannerNetworkChangeReceiver(AdImplBase manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (dateFormat == null) dateFormat =
                    new SimpleDateFormat("yyyyMMddHHmmss");
            // Formatting to yyyyMMddHHmmss and parsing the result gives a 14-digit number that
            // changes once a second, so equal values mean the same second.
            long _3secondsEarlierTime = Long.valueOf(dateFormat.format(new Date()));
            // 同一秒内重复收到的广播不处理
            if (_3secondsEarlierTime != wifiTime && _3secondsEarlierTime != mobileTime &&
                    _3secondsEarlierTime != noneTime) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                int currentNetworkType;
                // A connected network of any other transport is given -1, the same as no network,
                // so moving between such a network and no network triggers nothing.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {//wifi
                        currentNetworkType = 0;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {//mobile
                        currentNetworkType = 1;
                    } else {//unknown
                        currentNetworkType = -1;
                    }
                } else {//no net
                    currentNetworkType = -1;
                }
                // Example: starting from -3 with mobile data up, mobileTime is set, the type
                // becomes 1 and onNetworkRestored runs; a later mobile broadcast matches no branch
                // and changes nothing until the type changes.
                if (currentNetworkType == 0 && lastNetworkType != 0) {
                    wifiTime = _3secondsEarlierTime;
                    lastNetworkType = currentNetworkType;
                    AdImplBase.onNetworkRestored(this.manager);
                } else if (currentNetworkType == 1 && lastNetworkType != 1) {
                    mobileTime = _3secondsEarlierTime;
                    lastNetworkType = currentNetworkType;
                    AdImplBase.onNetworkRestored(this.manager);
                } else if (currentNetworkType == -1 && lastNetworkType != -1) {
                    // Dropping to no network only records the state and its time; no reload is
                    // requested.
                    noneTime = _3secondsEarlierTime;
                    lastNetworkType = currentNetworkType;
                }
            }
        }
    }
}
