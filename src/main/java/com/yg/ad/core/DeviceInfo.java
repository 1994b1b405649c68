/*
 * Collects device and app facts into static fields and turns them into a JSON report. init must
 * run first. It stores the context and SDK config, then fills in package, version, device type,
 * country, OS level and RAM. The getters and buildYouwanInfoJson only read those fields, so before
 * init they return null or 0. On each call, buildYouwanInfoJson also pulls user values from
 * JNIHelper and a stored network value from LocalTools.
 */
package com.yg.ad.core;

import android.content.Context;
import android.os.Build;

import com.yg.Local.LocalTools;
import com.yg.common.StringHelper;
import com.yg.configs.ConfigKeys;
import com.yg.configs.SdkConfig;
import com.yg.jni.JNIHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * Read once at class load from the build properties, and reported as device_model and
     * device_brand.
     */
    private final static String device_model = Build.MODEL;
    private final static String device_brand = Build.BRAND;

    public static String YouWanAppId;
    public static String Channel;
    private static final int DEVICE_TYPE_PHONE = 1, DEVICE_TYPE_TABLET = 2;
    private static Context mContext;
    private static long totalRam;
    private static String packageName;
    private static String appVersionName;
    private static int deviceType;
    private static String country;
    private static String googlePlayAdId = "";
    private static int osVersion;
    private static SdkConfig sdkConfig;
    static Map userInfoMap = null;

    public static String getAppVersionName() {
        return appVersionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getBrand() {
        return device_brand;
    }
    public static String getCountry() {return country;}
    /**
     * Queries JNIHelper with the stored context on every call, rather than returning the
     * googlePlayAdId field that init caches.
     */
    public static String getGooglePlayAdId() {
        return JNIHelper.GetGooglePlayAdId(mContext);
    }
    public static int getOsVersion()
    {
        return osVersion;
    }
    public static int getDeviceType() {
        return deviceType;
    }

    public static void init(Context context, SdkConfig config) {
        // An exception stops the sequence and is only printed, so fields after the failing step
        // keep their old values. For example, if getPackageInfo throws, deviceType, country,
        // osVersion and totalRam stay 0 or null.
        try {
            mContext = context;
            sdkConfig = config;
            YouWanAppId = sdkConfig.yw_app_id;
            Channel = sdkConfig.channel;

            packageName = mContext.getPackageName();
            appVersionName = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            deviceType = DeviceInfo.isPad(mContext) ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
            country = mContext.getResources().getConfiguration().locale.getCountry().toString();
            googlePlayAdId = JNIHelper.GetGooglePlayAdId(mContext);
            osVersion = Build.VERSION.SDK_INT;
            // Once a positive RAM value is stored, later init calls reuse it instead of reading
            // /proc/meminfo again.
            totalRam = totalRam > 0? totalRam : getRam();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns total memory in whole gigabytes, rounded up, or 0 if the file cannot be read or
     * parsed.
     */
    public static int getRam() {
        int ramGb = 0;
        String memTotalKb = null;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 4096);
            // Expects the first line to look like "MemTotal: 3891200 kB", so the second
            // whitespace-separated token is the size in kilobytes.
            memTotalKb = localBufferedReader.readLine().split("\\s+")[1];
            localBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (memTotalKb != null) {
            // 1048576 kB is one GiB. For example, 3891200 / 1048576 ≈ 3.71, and ceil gives 4.
            ramGb = (int) Math.ceil(Float.valueOf(Float.parseFloat(memTotalKb) / 1048576f)
                    .doubleValue());
        }
        return ramGb;

    }

    public static boolean isPad(Context context) {
        // Masking with 15 keeps the screen size bits. Values 3 and 4 are the large and xlarge size
        // classes, so those count as tablets.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static String getUUID() {
        // Returns a fresh random UUID on each call, as 32 hex digits without dashes.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
    public static JSONObject buildYouwanInfoJson() {
        JSONObject obj = new JSONObject();
        // An exception ends filling early, but the object is still returned with the keys added so
        // far. For example, a non-numeric uid means neither uid nor the date is added.
        try {
            userInfoMap = JNIHelper.getYouWanStatisticsParams(mContext);
            String myNetworkType = LocalTools.getLocalDataStr("SingularAttNetwork");

            obj.put(StringHelper.getConfigKey(ConfigKeys.app_id), YouWanAppId);
            obj.put(StringHelper.getConfigKey(ConfigKeys.channel),Channel);
            obj.put("device_model", device_model);
            obj.put("device_brand", device_brand);
            obj.put("ram", totalRam);
            obj.put("os_ver", osVersion);
            obj.put("data_ver", JNIHelper.DATA_VER);
            obj.put("app_ver",appVersionName);
            // The network entry is left out when the stored value is null, empty or the text
            // "false".
            if (myNetworkType != null && !myNetworkType.isEmpty() && !myNetworkType.equals("false")) {
                obj.put("network", myNetworkType);
            }
            if(userInfoMap != null) {
                if (userInfoMap.containsKey(StringHelper.getConfigKey(ConfigKeys.uuid))) {
                    obj.put(StringHelper.getConfigKey(ConfigKeys.uuid), userInfoMap.get(StringHelper.getConfigKey(ConfigKeys.uuid)).toString());
                }

                if (userInfoMap.containsKey(StringHelper.getConfigKey(ConfigKeys.uid))) {
                    String uid = userInfoMap.get(StringHelper.getConfigKey(ConfigKeys.uid)).toString();
                    // "-1" marks a missing uid or registration date. Any other text must parse as
                    // a long (uid) or an int (date), or the exception ends the build.
                    if (!uid.equals("-1")) {
                        obj.put(StringHelper.getConfigKey(ConfigKeys.uid), Long.parseLong(uid));
                    }
                }

                if (userInfoMap.containsKey(StringHelper.getConfigKey(ConfigKeys.register_date))) {
                    final String register_date = userInfoMap.get(StringHelper.getConfigKey(ConfigKeys.register_date)).toString();

                    if (!register_date.equals("-1")) {
                        // The registration date is written under the date key, not the
                        // register_date key.
                        obj.put(StringHelper.getConfigKey(ConfigKeys.date), Integer.parseInt(register_date));
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
