/*
 * Watches connectivity broadcasts for an app-open ad manager and calls
 * BaseOpenAdManager.onNetworkRestored when Wi-Fi or mobile data appears after a different state.
 * States are 0 for Wi-Fi, 1 for mobile, and -1 for no network or any other transport. The current
 * state is compared with lastNetworkType, which starts at -3 so the first broadcast always counts.
 * Per-state timestamps with one-second resolution drop repeated broadcasts in the same second.
 */
package com.transsion.gamead.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.gamead.impl.BaseOpenAdManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class NetworkChangeWatcher extends BroadcastReceiver {

    /**
     * The open-ad manager to reload, passed to the static onNetworkRestored each time a connection
     * appears.
     */
    public final BaseOpenAdManager manager;
    /**
     * Each holds the yyyyMMddHHmmss stamp, as a long, of the last move into Wi-Fi, mobile or no
     * network; a broadcast whose stamp equals any of them is ignored.
     */
    public long wifiTime = 0L;
    public long mobileTime = 0L;
    public long noneTime = 0L;
    /**
     * -3 is never computed from a broadcast, so the first broadcast is always treated as a
     * transition.
     */
    public int lastNetworkType = -3;
    public SimpleDateFormat dateFormat;

    public NetworkChangeWatcher(BaseOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //创建一个时间格式化类
            if (dateFormat == null) dateFormat =
                    new SimpleDateFormat("yyyyMMddHHmmss");
            //获取系统的date类的当前时间
            long _3secondsEarlierTime = Long.valueOf(dateFormat.format(new Date()));
            //同一秒内重复发送网络切换广播，则不做监听处理
            if (_3secondsEarlierTime != wifiTime && _3secondsEarlierTime != mobileTime &&
                    _3secondsEarlierTime != noneTime) {
                //获取系统服务
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取系统中活动的网络连接信息
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                int currentNetworkType;
                // Any connected transport other than Wi-Fi or mobile falls to -1, so going from
                // such a network to no network, or back, causes no reload.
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
                // Example: with the last state at 1 (mobile) and Wi-Fi now active, wifiTime takes
                // the current stamp, the state becomes 0 and a reload is requested; a duplicate
                // broadcast in the same second is dropped by the timestamp check.
                if (currentNetworkType == 0 && lastNetworkType != 0) {
                    //第一次检测到wifi 状态 或手机网络切换到wifi网络 进行加载广告
                    wifiTime = _3secondsEarlierTime;
                    lastNetworkType = currentNetworkType;
                    BaseOpenAdManager.onNetworkRestored(this.manager);
                } else if (currentNetworkType == 1 && lastNetworkType != 1) {
                    //第一次检测到手机网络状态 或wifi网络切换到手机网络 进行加载广告
                    mobileTime = _3secondsEarlierTime;
                    lastNetworkType = currentNetworkType;
                    BaseOpenAdManager.onNetworkRestored(this.manager);
                } else if (currentNetworkType == -1 && lastNetworkType != -1) {
                    //第一次检测到无网络状态 或wifi或手机网络切换到无网络
                    noneTime = _3secondsEarlierTime;
                    // Going offline only records the state and time; no reload is requested.
                    lastNetworkType = currentNetworkType;
                }
            }
        }
    }
}
