/*
 * Static helpers that collect device and app facts and do small conversions. Each method stands
 * alone, with no call order required. The language, region and vendor version lookups read system
 * properties through getSystemProperty, which returns an empty string for unset keys, so each step
 * can fall back using TextUtils.isEmpty. The only shared state is two static string fields, and
 * getMIUIVersionName writes one of them after a successful read. Failures are mostly turned into
 * sentinel results such as -1, -2, null or an empty string rather than thrown.
 */
package com.yg.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yg.jni.JNIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class Tools {
    /**
     * Prints up to ten fraction digits and drops trailing zeros, so 3.0 gives "3" and 1.50 gives
     * "1.5"; longer fractions are rounded at the tenth place.
     */
    public static String convertUsingDecimalFormat(double result) {
        DecimalFormat df = new DecimalFormat("#.##########");
        return df.format(result);
    }

   public static String getAppString(Context context, String name) {
        // Resolves a string resource by its name at runtime; an unknown name yields id 0, and
        // getString then throws Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(id);
    }

   // 移动网络时返回 TelephonyManager 的网络类型 (1-15)，其他情况返回 -1
    public static int getCurrentNetworkType(Context context) {
        // Starts at -1, so Wi-Fi, non-mobile types, unlisted mobile codes and caught exceptions
        // all return -1; the listed codes are returned unchanged.
        int netType = -1;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager == null) return -1;
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if(networkInfo == null) return -1;
            if (!networkInfo.isConnected())return -1;
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) return -1;

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(mgr == null) return -1;
                int networkType = mgr.getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = networkType;
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e) {
            // Any failure is reported as an event carrying the exception message instead of being
            // thrown.
            JNIHelper.eventWithName("小米获取网络类型异常-" + e.getMessage());
        }

        return netType;
    }

    public static int getVersionCode(Context ctx, String packageName) {
        PackageInfo packInfo = null;
        try {
            packInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch(Exception e) {

        }

        // -1 means the package lookup failed, because the exception is swallowed above; -2 means
        // the package is installed but disabled; anything else is the installed versionCode.
        if (packInfo == null) return -1;
        if(!packInfo.applicationInfo.enabled) return -2;

        return packInfo.versionCode;
    }

    public static void vibrations(Context context, int duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // duration is in milliseconds.
        vibrator.vibrate(duration);
    }

    @SuppressLint("DefaultLocale")
    public static String getOrderIdByUUId() {
        // Uses the hash of a random UUID, made non-negative and zero-padded to 15 digits after a
        // leading 1; a hash of 12345 gives "1000000000012345".
        int machineId = UUID.randomUUID().toString().hashCode();
        if (machineId < 0) {
            machineId = -machineId;
        }
        return "1" + String.format("%015d", machineId);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getOrderIdByTime() {
        Date date = new Date();
        // Produces 14 digits of local time down to the second, followed by three random digits, 17
        // characters in all, so ids made in the same second differ only in those digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String newDate = sdf.format(date);
        StringBuilder result = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 3; i++) {
            result.append(random.nextInt(10));
        }
        newDate += result;
        return newDate;
    }

    public static String getLocale() {
        String ret = "";
        if(Locale.getDefault() != null) {
            // Locale.toString joins language and country with an underscore, for example "en_US".
            ret = Locale.getDefault().toString();
        }
        return ret;
    }

    public static String getUserAgent() {
        // Returns whatever the http.agent system property holds, which is null when the property
        // is unset.
        return System.getProperty("http.agent");
    }

    public static String getLanguage() {
        // A non-empty system property overrides the language of the default locale.
        String language = getSystemProperty("persist.sys.language");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static String getRegion(Context context) {
        // Lookup order is the static region field if set, then each REGION_PROPERTIES entry in
        // array order, then the SIM country code, then the default locale's country; the first
        // non-empty value wins.
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        for (String property : REGION_PROPERTIES) {
            String value = getSystemProperty(property);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        try {
            // Errors from the telephony service are ignored so that the locale fallback still
            // runs.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountry)) {
                return simCountry;
            }
        } catch (Exception e) {
            //ignore
        }
        return Locale.getDefault().getCountry();
    }

    private static String getSystemProperty(String property) {
        // The empty default lets callers treat an unset property the same as an empty one.
        return SystemPropertiesUtils.getSystemProperty(property, "");
    }

    private final static String[] REGION_PROPERTIES = {
            "ro.miui.region",
            "ro.product.locale.region",
            "persist.sys.country"
    };

    private static String region = "";
    private static String miuiVersionName = "";
    public static String getMIUIVersionName() {
        // The cache holds a value only after a non-empty name was read; on other manufacturers it
        // stays empty, and every call repeats the manufacturer check.
        if (!TextUtils.isEmpty(miuiVersionName)) {
            return miuiVersionName;
        }
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            try {
                miuiVersionName = getSystemProperty("ro.miui.ui.version.name");
            } catch (final Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        return miuiVersionName;
    }

    public static String md5(String string) {
        byte[] hash = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            if(digest != null)
                hash = digest.digest(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Null is returned only when the MD5 algorithm is unavailable; a null input string throws
        // earlier.
        if(hash == null) return  null;
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            int i = b & 0xFF; // 变为正整数
            // Values below 16 give a single hex digit, so a zero is prepended to keep two
            // characters per byte; byte 0x0A becomes "0a", and the 16-byte digest always yields 32
            // lowercase characters.
            if(i >> 4 == 0) {
                hex.append("0");
                hex.append(Integer.toHexString(i));
            }
            else {
                hex.append(Integer.toHexString(i));
            }
        }
        return hex.toString();
    }

    //获取assets目录下txt文件内容
    public static String getFromAssets(Context context, String fileName) {
        String result = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            // The whole asset is read with one read call into a buffer sized by available(), then
            // decoded with the platform default charset.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when opening or reading the asset failed; the stream is closed in finally in either
        // case.
        return result;
    }
}
