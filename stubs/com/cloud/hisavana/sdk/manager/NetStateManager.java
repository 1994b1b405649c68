// Stand-in for the Hisavana SDK: whether the device is online.
package com.cloud.hisavana.sdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cloud.sdk.commonutil.util.HSCoreUtil;

public class NetStateManager {
    public static boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) HSCoreUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
