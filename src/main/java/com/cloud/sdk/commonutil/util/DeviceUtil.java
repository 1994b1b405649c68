/*
 * Gathers device and network facts such as CPU ABIs, country, locale, time zone offset, IP, cell
 * location, memory and an advertising id. Several values are cached in static fields. The
 * advertising id and its tracking-limit status are also saved to preferences, so a later run can
 * read them before a fresh query finishes. getGAId drives the id path: it throttles lookups, reads
 * preferences, then runs queryGaid off the main thread. queryGaid binds the system advertising-id
 * service through the nested client and reads both values over raw binder transactions.
 */
package com.cloud.sdk.commonutil.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.transsion.sdk.oneid.OneID;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static String ip;
    private static String countryCode;
    private static String mGsmLocation = "";
    /**
     * Counts cell-location attempts for checkCanRetryInTimes; it is never reset, so the limit
     * holds for the life of the process.
     */
    private static final AtomicInteger gsmLocationAttempts = new AtomicInteger(0);
    private static String mGAId = "";
    /**
     * Holds NOT_GAID (0) until a value is loaded; queryGaid sets CLOSE_GAID (1) when tracking is
     * limited and OPEN_GAID (2) otherwise.
     */
    private static int isLimitStatus = 0;
    /**
     * Time of the last id lookup, which getGAId uses to skip lookups started less than ten seconds
     * apart.
     */
    private static long sLastGetGaidTime = 0;
    private static final String PREF_GAID = "device_util_ga_id";
    private static final String PREF_IS_LIMIT_AD_TRACKING_ENABLED = "is_limit_ad_tracking_enabled";
    // gaid是否已请求
    private static final int NOT_GAID = 0;
    // 获取不到gaid
    private static final int CLOSE_GAID = 1;
    // 获取到gaid
    private static final int OPEN_GAID = 2;

    /**
     * Returns true only when source is empty and this call falls within the first limit calls, and
     * every empty-source call uses up an attempt. With limit 1, the first call sees 0 and returns
     * true, and later calls see 1, 2 and so on and return false.
     */
    public static boolean checkCanRetryInTimes(String source, AtomicInteger attempts, int limit) {
        if (!TextUtils.isEmpty(source)) {
            // 获取到了
            return false;
        }
        // 未达到重试次数上限
        return attempts.getAndIncrement() < limit;
    }

    /**
     * Joins the supported ABIs in the system's order with commas, e.g. "arm64-v8a,armeabi-v7a"; an
     * empty array gives "".
     */
    public static String getCPU() {
        String[] abis = android.os.Build.SUPPORTED_ABIS;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < abis.length; i++) {
            sb.append(abis[i]);
            if (i < abis.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Caches only a non-empty result, so a missing SIM country or a thrown exception is retried on
     * the next call.
     */
    public static String getCountryCode() {
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }
            String phoneCountryCode = ((TelephonyManager) HSCoreUtil.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            countryCode = !TextUtils.isEmpty(phoneCountryCode) ? phoneCountryCode.toUpperCase() : "";
        } catch (Exception e) {
            countryCode = "";
        }
        return countryCode;
    }

    /**
     * Returns whatever id is cached at the moment of the call; a query started here updates mGAId
     * later when it runs. Once mGAId is non-empty, no further lookups happen in this process.
     */
    public static String getGAId() {
        if (TextUtils.isEmpty(mGAId)) {
            long currentTime = System.currentTimeMillis();
            // 十秒内直接返回，避免重复请求
            if ((currentTime - sLastGetGaidTime) < 10 * 1000) {
                return mGAId;
            }
            sLastGetGaidTime = currentTime;
            if (TextUtils.isEmpty(mGAId)) {
                // Preferences supply a value saved by an earlier run right away, before the live
                // query finishes.
                mGAId = AdxPreferencesHelper.getInstance().getString(PREF_GAID);
            }
            // fetchAdInfo throws on the main thread and blocks while binding, so main-thread
            // callers hand the query to the worker thread instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 主线程
                WorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        queryGaid();
                    }
                });
            } else {
                // 子线程
                queryGaid();
            }
        }
        return mGAId;
    }

    public static String getGaidAES() {
        return AESUtils.encrypt(getGAId());
    }

    /**
     * A stored value of 0 leaves the field at 0, so preferences are read again on every call until
     * queryGaid stores 1 or 2.
     */
    public static int getGaidStatus() {
        if (isLimitStatus == 0) {
            isLimitStatus = AdxPreferencesHelper.getInstance().getInt(PREF_IS_LIMIT_AD_TRACKING_ENABLED, 0);
        }
        return isLimitStatus;
    }

    /**
     * Uses the offset at the current instant, daylight saving included, in whole hours truncated
     * toward zero: +5:30 gives 19,800,000 / 3,600,000 = "5", and -3:30 gives "-3".
     */
    public static String getGmtTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        int rawOffset = timeZone.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
        return String.valueOf(rawOffset);
    }

    /**
     * Reads the cell once per process. After one attempt it returns the cached value, which stays
     * empty if that attempt found no location or threw. The result has the form "cellId|lacId"; on
     * CDMA phones the base station id and network id fill the two fields.
     */
    public static String getGsmCellLocation() {
        if (!checkCanRetryInTimes(mGsmLocation, gsmLocationAttempts, 1)) {
            return mGsmLocation;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) HSCoreUtil.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = telephonyManager.getCellLocation();
            if (location == null) {
                return "";
            }
            int cellId = 0;
            int lacId = 0;
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                cellId = ((android.telephony.cdma.CdmaCellLocation) location).getBaseStationId();
                lacId = ((android.telephony.cdma.CdmaCellLocation) location).getNetworkId();
            } else {
                cellId = ((android.telephony.gsm.GsmCellLocation) location).getCid();
                lacId = ((android.telephony.gsm.GsmCellLocation) location).getLac();
            }
            mGsmLocation = cellId + "|" + lacId;
            return mGsmLocation;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mobile data takes priority over Wi-Fi. When neither network is connected or an exception is
     * caught, the previously cached ip is returned, which is null before any success.
     */
    public static String getIp() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) HSCoreUtil.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (gprs != null && gprs.isConnected()) {
                ip = getLocalIpAddress();
            } else if (wifi.isConnected()) {
                WifiManager wifiManager = (WifiManager) HSCoreUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                ip = intToIp(ipAddress);
            }
        } catch (Exception e) {
            CommonLogUtil.Log().d("ssp", "获取本地ip地址失败 " + e.getMessage());
        }
        return ip;
    }

    /**
     * Scans every interface and keeps the last non-loopback IPv4 address found, or "" if there is
     * none.
     */
    private static String getLocalIpAddress() {
        String result = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && isValidIp4Address(inetAddress.getHostAddress())) {
                        result = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            CommonLogUtil.Log().d("ssp", "获取本地ip地址失败 " + ex.getMessage());
        }
        return result;
    }

    public static String getLocale() {
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * Joins seven fields with "|" and no trailing separator; for an English US locale this gives
     * "US|en|United States|English|English (United States)|USA|eng".
     */
    public static String getLocaleString() {
        Context context = HSCoreUtil.getContext();
        if (context.getResources() == null || context.getResources().getConfiguration() == null) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().locale;
        String localeString = "";
        localeString += locale.getCountry() + "|";
        localeString += locale.getLanguage() + "|";
        localeString += locale.getDisplayCountry() + "|";
        localeString += locale.getDisplayLanguage() + "|";
        localeString += locale.getDisplayName() + "|";
        localeString += locale.getISO3Country() + "|";
        localeString += locale.getISO3Language();
        return localeString;
    }

    public static String getOneId() {
        try {
            return OneID.instance().getODID(2411);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取操作系统api版本
     */
    public static int getOsApiLevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE.replace(";", "");
    }

    /**
     * Returns total RAM in bytes as reported by the system, or 0 if the query throws.
     */
    public static long getTotalMemory() {
        long totalMemorySize = 0;
        try {
            ActivityManager activityManager = (ActivityManager) HSCoreUtil.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemorySize = memoryInfo.totalMem;
        } catch (Exception e) {
            CommonLogUtil.Log().d("ssp", "获取本地运行内存失败 " + e.getMessage());
        }
        return totalMemorySize;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF)
                + "." + (ipAddress >> 24 & 0xFF);
    }

    /**
     * Only strings that resolve to an Inet4Address pass; IPv6 addresses and resolution failures
     * return false.
     */
    private static boolean isValidIp4Address(String address) {
        try {
            InetAddress inetAddress = null;
            inetAddress = InetAddress.getByName(address);
            if (inetAddress instanceof Inet4Address) {
                return true;
            } else {
                return false;
            }
        } catch (UnknownHostException ex) {
            CommonLogUtil.Log().d("ssp", "获取本地ip地址失败 " + ex.getMessage());
            return false;
        }
    }

    /**
     * Must run off the main thread. Stores the limit status whenever a result arrives. It saves
     * the id, together with a second status write, only when the id differs from the cached one.
     */
    private static void queryGaid() {
        try {

            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.fetchAdInfo(HSCoreUtil.getContext());
            if (adInfo != null) {
                isLimitStatus = adInfo.isLimitAdTrackingEnabled() ? CLOSE_GAID : OPEN_GAID;
                // 缓存是否限制广告追踪
                AdxPreferencesHelper.getInstance().putInt(PREF_IS_LIMIT_AD_TRACKING_ENABLED, isLimitStatus);
            }
            // 当查询到数据，且返回值不为null时缓存Gaid；
            if (adInfo != null && !adInfo.getId().equals(mGAId)) {
                mGAId = adInfo.getId();
                boolean status = adInfo.isLimitAdTrackingEnabled();
                // 缓存Gaid
                AdxPreferencesHelper.getInstance().putString(PREF_GAID, mGAId);
                // 缓存是否限制广告追踪
                AdxPreferencesHelper.getInstance().putInt(PREF_IS_LIMIT_AD_TRACKING_ENABLED, status ? CLOSE_GAID : OPEN_GAID);
                CommonLogUtil.Log().i("ssp", "gaid limit ：" + status + " GAID is ：" + mGAId);
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private static abstract class AdvertisingIdClient {

        /**
         * Fails when the package named by DEFAULT_PACKAGE is not installed, because getPackageInfo
         * throws, or when the bind is refused. Otherwise it blocks until the service connects,
         * reads the id and then the limit flag, and unbinds in the finally block whether or not
         * those calls succeed.
         */
        static AdvertisingIdClient.AdInfo fetchAdInfo(Context context) throws Exception {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            } else {
                String DEFAULT_PACKAGE = "com.android.vending";
                String ACTION_ADVERTISING_ID_SETTINGS = "com.google.android.gms.ads.identifier.service.START";
                String GMS_PACKAGE = "com.google.android.gms";
                try {
                    context.getPackageManager().getPackageInfo(DEFAULT_PACKAGE, 0);
                    AdvertisingIdClient.GmsServiceConnection connection = new AdvertisingIdClient.GmsServiceConnection();
                    Intent serviceIntent = new Intent(ACTION_ADVERTISING_ID_SETTINGS);
                    serviceIntent.setPackage(GMS_PACKAGE);
                    if (context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                        AdvertisingIdClient.GmsAdIdInterface binder;
                        try {
                            binder = new AdvertisingIdClient.GmsAdIdInterface(connection.takeBinder());
                            return new AdvertisingIdClient.AdInfo(binder.getId(), binder.queryLimitAdTracking(true));
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            context.unbindService(connection);
                        }
                    } else {
                        throw new IOException("Google Play connection failed");
                    }
                } catch (Throwable t) {
                    throw t;
                }
            }
        }

        private static final class GmsAdIdInterface implements IInterface {
            private final IBinder remote;

            GmsAdIdInterface(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends transaction code 1 carrying only the interface token. readException rethrows
             * any error the service reported before the string is read, and both parcels are
             * recycled even on failure.
             */
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String ID_SERVICE_INTERFACE_TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

                String id;
                try {
                    data.writeInterfaceToken(ID_SERVICE_INTERFACE_TOKEN);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return id;
            }

            /**
             * Follows the same pattern with transaction code 2 and sends the hint as an int; any
             * non-zero reply means tracking is limited.
             */
            boolean queryLimitAdTracking(boolean defaultHint) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String ID_SERVICE_INTERFACE_TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

                boolean limited;
                try {
                    data.writeInterfaceToken(ID_SERVICE_INTERFACE_TOKEN);
                    data.writeInt(defaultHint ? 1 : 0);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    limited = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return limited;
            }
        }

        /**
         * Passes the binder from the connection callback to the thread waiting in fetchAdInfo
         * through a queue that holds at most one element.
         */
        private static final class GmsServiceConnection implements ServiceConnection {
            boolean connectionUsed;
            private final LinkedBlockingQueue<IBinder> binderQueue;

            private GmsServiceConnection() {
                this.connectionUsed = false;
                this.binderQueue = new LinkedBlockingQueue<>(1);
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    this.binderQueue.put(service);
                } catch (Exception e) {
                    CommonLogUtil.Log().e(Log.getStackTraceString(e));
                }
            }

            public void onServiceDisconnected(ComponentName name) {
            }

            /**
             * Single use: a second call throws. The call blocks with no timeout until
             * onServiceConnected supplies a binder.
             */
            public IBinder takeBinder() throws InterruptedException {
                if (this.connectionUsed) {
                    throw new IllegalStateException();
                } else {
                    this.connectionUsed = true;
                    return this.binderQueue.take();
                }
            }
        }

        /**
         * Immutable pair of the id and the limit flag from one query.
         */
        public static final class AdInfo {
            private final String advertisingId;
            private final boolean limitAdTrackingEnabled;

            AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
                this.advertisingId = advertisingId;
                this.limitAdTrackingEnabled = limitAdTrackingEnabled;
            }

            public String getId() {
                return this.advertisingId;
            }

            public boolean isLimitAdTrackingEnabled() {
                return this.limitAdTrackingEnabled;
            }
        }
    }

}
