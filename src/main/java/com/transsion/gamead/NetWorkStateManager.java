package com.transsion.gamead;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Whether the device is online, kept current from init on; interstitial loads take the online path
 * while it is.
 */
public final class NetWorkStateManager {

    public volatile boolean enabled = true;

    /**
     * Starts tracking the network for the manager: now, and on every connectivity change.
     */
    static final class NetworkTracking implements Runnable {

        final NetWorkStateManager manager;
        final Application application;

        NetworkTracking(NetWorkStateManager manager, Application application) {
            this.manager = manager;
            this.application = application;
        }

        @Override
        public void run() {
            update();
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    update();
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        void update() {
            manager.enabled = NetworkTypeDetector.getNetworkType(application) != NetworkType.NETWORK_UNKNOWN;
        }
    }
}
