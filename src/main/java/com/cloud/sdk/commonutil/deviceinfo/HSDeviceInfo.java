/*
 * Reads device facts from the context supplied by HSCoreUtil: an advertising id cached after a
 * background lookup, the SIM operator code, and whether the screen is tablet-sized.
 */
package com.cloud.sdk.commonutil.deviceinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.sdk.commonutil.util.HSCoreUtil;

public class HSDeviceInfo {
    /**
     * Stays empty until a background lookup in getGAId succeeds.
     */
    private static String mGAId = "";

    public static String getGAId() {
        if (TextUtils.isEmpty(mGAId)){
            // The lookup runs on a new thread, so the first call returns the empty string and only
            // later calls can see the fetched id.
            new Thread(() -> {
                try {
                    mGAId = HSAdvertisingIdClient.getAdvertisingIdInfo(HSCoreUtil.getContext()).getId();
                    Log.i("ssp","advertisingId is "+ mGAId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }

        return mGAId;
    }

    public static String getSimOperator(){
        // Stays empty when the telephony service is missing or the lookup throws.
        String operator = "";
        try {
            TelephonyManager tm = (TelephonyManager) HSCoreUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm){
                operator = tm.getSimOperator();
            }
        }catch (Exception e){

        }
        return operator;
    }

    public static boolean isPad(){
        Context context = HSCoreUtil.getContext();
        if (context.getResources() != null) {
            Configuration conf = context.getResources().getConfiguration();
            // Size classes large and above count as a pad; small and normal do not.
            return (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return false;
    }
}
