package com.yg.ad.applovin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yg.jni.JNIHelper;

/**
 * Keeps whether the device is online, from each connectivity change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public static boolean isConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        isConnected = JNIHelper.isNetworkAvailable();
    }
}
