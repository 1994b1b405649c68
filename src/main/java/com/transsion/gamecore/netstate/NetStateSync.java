/*
 * init registers one receiver on the application context, and each connectivity broadcast posts
 * the current state to liveData; getNetState reads it on demand. The state is the
 * ConnectivityManager type, e.g. 1 for wifi or 0 for mobile, or -1 offline.
 */
package com.transsion.gamecore.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.MutableLiveData;

import com.transsion.core.CoreUtil;

/**
 * The network state: the active network's type, or -1 offline. Observers of {@link #liveData} hear
 * each change.
 */
public final class NetStateSync {

    public static final MutableLiveData<Integer> liveData = new MutableLiveData<>();
    private static BroadcastReceiver receiver;

    public static synchronized void init() {
        // synchronized plus this check keeps a second init from registering another receiver.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // postValue works from any thread; several posts before the main thread runs leave
                // only the last value.
                liveData.postValue(getNetState());
            }
        };
        CoreUtil.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static int getNetState() {
        NetworkInfo info = ((ConnectivityManager) CoreUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
