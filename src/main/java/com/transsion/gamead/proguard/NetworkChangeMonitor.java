/*
 * Watches connectivity broadcasts for an interstitial ad and calls
 * BaseInterstitialAd.onNetworkRestored on the first broadcast that shows Wi-Fi or mobile data
 * after a different state. States are 0 for Wi-Fi, 1 for mobile, and -1 for no network or any
 * other transport. The last state is kept in lastNetworkType, which starts at -3 so the first
 * broadcast always counts. Per-state timestamps with one-second resolution turn a repeated
 * broadcast in the same second into a no-op.
 */
package com.transsion.gamead.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.gamead.impl.BaseInterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 失败广告播放器重试时用到的网络监控
 */
public final class NetworkChangeMonitor extends BroadcastReceiver {

    /**
     * The interstitial to reload; it is handed to the static onNetworkRestored rather than called
     * on directly.
     */
    public final BaseInterstitialAd manager;
    /**
     * Each time field holds the yyyyMMddHHmmss value, parsed to a long, of the last transition
     * into that state; a broadcast that matches any of the three values is skipped.
     */
    public long wifiTime = 0L;
    public long mobileTime = 0L;
    public long noneTime = 0L;
    /**
     * -3 is a value no broadcast produces, so whatever the first broadcast reports is treated as a
     * change.
     */
    public int lastNetworkType = -3;
    public SimpleDateFormat dateFormat;

    public NetworkChangeMonitor(BaseInterstitialAd manager) {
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
                // A connected network of any other transport is given -1, the same as no network,
                // so moving between the two triggers no reload.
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
                // Example: after Wi-Fi comes up from -3, wifiTime is set and a reload is
                // requested; a second Wi-Fi broadcast a minute later matches no branch, and
                // switching to mobile data requests another reload.
                if (currentNetworkType == 0 && lastNetworkType != 0) {
                    //第一次检测到wifi 状态 或手机网络切换到wifi网络 进行加载广告
                    wifiTime = _3secondsEarlierTime;
                    lastNetworkType = currentNetworkType;
                    BaseInterstitialAd.onNetworkRestored(this.manager);
                } else if (currentNetworkType == 1 && lastNetworkType != 1) {
                    //第一次检测到手机网络状态 或wifi网络切换到手机网络 进行加载广告
                    mobileTime = _3secondsEarlierTime;
                    lastNetworkType = currentNetworkType;
                    BaseInterstitialAd.onNetworkRestored(this.manager);
                } else if (currentNetworkType == -1 && lastNetworkType != -1) {
                    //第一次检测到无网络状态 或wifi或手机网络切换到无网络
                    noneTime = _3secondsEarlierTime;
                    // Losing the network only stores the state and time; onNetworkRestored is not
                    // called here.
                    lastNetworkType = currentNetworkType;
                }
            }
        }
    }
}
