/*
 * getNetworkType maps the active NetworkInfo to a NetworkType in three steps: connectivity first,
 * then ethernet and Wi-Fi by type, then the cellular subtype. NetWorkStateManager counts
 * NETWORK_UNKNOWN as offline. lastShowRequestTime is only held here; this class neither reads nor
 * writes it.
 */
package com.transsion.gamead;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Tells the kind of the active network. Also keeps the time of the last accepted interstitial show
 * request, for the show throttle.
 */
public final class NetworkTypeDetector {

    /**
     * Static and unsynchronized, so one value is shared by every caller in the process.
     */
    public static long lastShowRequestTime;

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, is reported as unknown.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Only networks that are neither ethernet nor Wi-Fi reach here, where the subtype is the
        // telephony network type.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            default:
                // An unlisted cellular subtype such as UMTS counts as 3G, while a non-mobile type
                // with an unlisted subtype is unknown.
                return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.NETWORK_3G : NetworkType.NETWORK_UNKNOWN;
        }
    }
}
