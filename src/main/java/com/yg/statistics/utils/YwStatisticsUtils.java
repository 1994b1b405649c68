/*
 * Process-wide static state and helpers for the statistics SDK. init stores the context and, once
 * only, creates the SharedPrefsStore-backed data store and SDK config. The device-id getters and
 * setters (IMEI, GAID, OAID) and the session and exit-time helpers all read and write that store,
 * so they need init to have run first. The class also builds the login and report base URLs, signs
 * request fields with HMAC-SHA256, and screens placeholder device ids. It runs work on a lazily
 * started background thread or on the main looper.
 */
package com.yg.statistics.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.yg.statistics.config.SDKConfig;
import com.yg.statistics.model.AdvertiserInfo;
import com.yg.statistics.store.DataStore;
import com.yg.statistics.store.SharedPrefsStore;
import com.yg.statistics.utils.threading.IThreading;
import com.yg.statistics.utils.threading.YzStatisticsHandlerThread;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YwStatisticsUtils {

    public static Context context = null;
    public static String appId;
    public static String channel;
    public static boolean isChina = false;
    public static boolean isYang = false;
    private static String loginDomain = "";
    private static String reportDomain = "";
    private static DataStore dataStore;
    public static long startTime;
    public static boolean isContinueLaunch = false;
    private static boolean isInit = false;
    public static int initCode = -1;
    public static AdvertiserInfo googleAdInfoObject;
    public static boolean isGetOaid = true;
    public static boolean isGetGaid = true;
    private static Application myApp;
    public static String country;
    private static IThreading async;
    /**
     * Matches ids made only of zeros and hyphens, of any length, such as "0000-0000" or "000-0".
     */
    private static final Pattern INVALID_PATTERN = Pattern.compile("^[0-]+$");
    private static final Set<String> INVALID_DEVICE_IDS;

    public static String sessionId;
    private static SDKConfig sdkConfig;
    public static String imei;
    public static String gaid;
    public static String oaid;
    public static String androidId = "";

    private static String TAG = "YwStatisticsUtils";
    /**
     * A setting that points the login and report URLs at another server (text up to the path,
     * ending in "/"); without it the SDK's own domains stand.
     */
    public static final String SERVER_PROPERTY = "yw.statistics.server";

    static {
        // Fixed strings that isInvalidDeviceId treats as no real id; each is matched exactly and
        // case-sensitively.
        INVALID_DEVICE_IDS = Collections.unmodifiableSet(
                new HashSet<String>() {
                    {
                        add("");
                        add("9774d56d682e549c");
                        add("unknown");
                        add("000000000000000");
                        add("Android");
                        add("DEFACE");
                        add("00000000-0000-0000-0000-000000000000");
                        add("0000-0000");
                        add(" ");
                        add("null");
                    }
                });
    }

    /**
     * Calls Context.checkSelfPermission reflectively, so any failure returns false, including the
     * method being absent on older platforms; a null context also returns false.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        try {
            Class cls = Class.forName("android.content.Context");
            Method method = cls.getMethod("checkSelfPermission", String.class);
            int result = (Integer) method.invoke(context, permission);

            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
        }

        return false;
    }

    public static <T> T[] concat(T[] first, T[] second) {
        // copyOf keeps the runtime component type of first, so the result has the same array type;
        // both arrays must be non-null. For example, [a,b] plus [c] gives [a,b,c].
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static void createSessionId() {
        // Persists the current value of the sessionId field without generating one, so sessionId
        // must be assigned before this call.
        dataStore.putString("yzReporAppSessionIdKey", sessionId);
    }

    public static long getAppExitTime() {
        // Returns 0 when no exit time has been recorded by updateAppExitTime.
        return dataStore.getLong("yzReporAppExitTimeKey", 0L);
    }

    public static Application getApplication() {
        // Looks up the running Application through ActivityThread.currentApplication by reflection
        // and caches it once found; the field stays null if the lookup fails, so a later call
        // tries again.
        if (myApp == null) {
            try {
                Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication");
                myApp = (Application) method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return myApp;
    }

    /**
     * Maps type names to codes: null, empty or "null" gives -1, "int" 1, "string" 2, "json" 3, and
     * any other text 0.
     */
    public static int getCodeByValueType(String valueType) {
        if (YwStatisticsUtils.isNullOrEmpty(valueType)) {
            return -1;
        }
        if (valueType.equals("int")) {
            return 1;
        }
        if (valueType.equals("string")) {
            return 2;
        }
        if (valueType.equals("json")) {
            return 3;
        }

        return 0;
    }

    /**
     * Randomised quadratic backoff: the bound is n squared, capped at 3600, then scaled by a
     * uniform factor in [0,1). For example, n=5 gives 0 to 25, while n=100 hits the 3600 cap.
     */
    public static long getDelayForRetry(int n) {
        double maxTime = 3600.0;
        double multiplied = Math.pow(n, 2);
        double thresholded = Math.min(maxTime, multiplied);
        return Math.round(thresholded * Math.random());
    }

    public static String getFromAssets(Context context, String fileName) {
        InputStream isr = null;
        String result = null;

        try {
            isr = context.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, so the whole asset
            // must be reported and delivered at once. The bytes are decoded with the platform
            // default charset, and the method returns null on IOException.
            int size = isr.available();
            byte[] buffer = new byte[size];
            isr.read(buffer);

            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String getGaid() {
        // Falls back to the persisted value when the field is null, empty or "null"; if the store
        // has nothing either, the field is returned unchanged. getImei and getOaid follow the same
        // pattern.
        if (YwStatisticsUtils.isNullOrEmpty(gaid)) {
            String key = "yzGaidParameterKey";

            String value = dataStore.getString(key, "");
            if (!YwStatisticsUtils.isNullOrEmpty(value)) {
                gaid = value;
            }
        }

        return gaid;
    }

    /**
     * Signs six fields joined by dots in the fixed order bundle_id, platform, session_id, app_id,
     * sdk_version, sent_at, where a missing key contributes the text "null"; values a to f give
     * "a.b.c.d.e.f". The output is Base64 with DEFAULT flags, which adds a trailing newline. The
     * method returns "" if the algorithm or key is rejected.
     */
    public static String getHMACSignature(Map<String, String> params, String secret) {
        String output = "";

        String message = "";

        message += params.get("bundle_id") + ".";
        message += params.get("platform") + ".";
        message += params.get("session_id") + ".";
        message += params.get("app_id") + ".";
        message += params.get("sdk_version") + ".";
        message += params.get("sent_at");

        try {
            Mac sha256Hmac;
            sha256Hmac = Mac.getInstance("HmacSHA256");
            // Both key and message use the platform default charset, so the verifying side must
            // derive the same bytes.
            SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256Hmac.init(key);
            byte[] finalResult = sha256Hmac.doFinal(message.getBytes());

            output = android.util.Base64.encodeToString(finalResult, android.util.Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String getImei() {
        if (YwStatisticsUtils.isNullOrEmpty(imei)) {
            String key = "yzImeiParameterKey";
            String tempImei = dataStore.getString(key, "");
            if (!YwStatisticsUtils.isNullOrEmpty(tempImei)) {
                imei = tempImei;
            }
        }
        return imei;
    }

    public static String getLoginDomain() {
        // The system property wins over both the cached and the built-in domain and is returned
        // exactly as set; getReportDomain checks it the same way.
        if (System.getProperty(SERVER_PROPERTY) != null) {
            return System.getProperty(SERVER_PROPERTY);
        }
        if (!loginDomain.isEmpty()) {
            return loginDomain;
        }

        String encodLoginDomai = "bTYhttps://hwaKKt.OTQyoulespaEj.LTDcom/pWy";
        // Each dot-separated segment loses its first three and last three characters, then the
        // segments are rejoined with dots. Every segment must be at least six characters long, or
        // substring throws.
        String[] domainParts = encodLoginDomai.split("\\.");
        for (String part : domainParts) {
            String midPart = part.substring(3, part.length());
            String decodPart = midPart.substring(0, midPart.length() - 3);
            loginDomain += decodPart + ".";
        }

        // Trims the final appended dot. Because the loop appends to the field itself, the isEmpty
        // check above is what stops a later call from appending again.
        loginDomain = loginDomain.substring(0, loginDomain.lastIndexOf("."));

        return loginDomain;
    }

    public static String getOaid() {
        if (YwStatisticsUtils.isNullOrEmpty(oaid)) {
            String key = "yzOaidParameterKey";

            String value = dataStore.getString(key, "");
            if (!YwStatisticsUtils.isNullOrEmpty(value)) {
                oaid = value;
            }
        }

        return oaid;
    }

    public static String getReportDomain() {
        if (System.getProperty(SERVER_PROPERTY) != null) {
            return System.getProperty(SERVER_PROPERTY);
        }

        if (!reportDomain.isEmpty()) {
            return reportDomain;
        }

        String encodReportDomai = "UNzhttps://hwrcnP.LohyoulespEdw.mpkcom/zic";
        // Same segment trimming as getLoginDomain, cached in reportDomain.
        String[] domainParts = encodReportDomai.split("\\.");
        for (String part : domainParts) {
            String midPart = part.substring(3, part.length());
            String decodPart = midPart.substring(0, midPart.length() - 3);
            reportDomain += decodPart + ".";
        }

        reportDomain = reportDomain.substring(0, reportDomain.lastIndexOf("."));
        return reportDomain;
    }

    public static String getUUID() {
        // A random UUID with its hyphens removed, giving 32 lowercase hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static void init(Context context, String yzAppId, String cn) {
        // Only the first init call in the process takes effect; a later call to either overload
        // returns at once, and any appId or channel it passes is dropped.
        if (isInit) return;
        isInit = true;
        YwStatisticsUtils.context = context;
        appId = yzAppId;
        channel = cn;
        SharedPrefsStore store = new SharedPrefsStore(context);
        YwStatisticsUtils.dataStore = store;
        sdkConfig = new SDKConfig(store);
    }

    /**
     * Unlike the other overload, this one leaves appId and channel as they were assigned
     * elsewhere.
     */
    public static void init(Context context) {
        if (isInit) return;
        isInit = true;
        YwStatisticsUtils.context = context;
        SharedPrefsStore store = new SharedPrefsStore(context);
        YwStatisticsUtils.dataStore = store;
        sdkConfig = new SDKConfig(store);

        if (YwStatisticsUtils.isNullOrEmpty(appId)) {
            return;
        }

        if (YwStatisticsUtils.isNullOrEmpty(channel)) {
        }
    }

    public static boolean isInvalidDeviceId(String deviceId) {
        // Null, empty or "null" counts as invalid, and so does any listed placeholder or any
        // all-zero-and-hyphen id; for example, "000-000" is invalid and "a1b2" is valid.
        if (isNullOrEmpty(deviceId)) {
            return true;
        }
        return INVALID_DEVICE_IDS.contains(deviceId)
                || INVALID_PATTERN.matcher(deviceId).matches();
    }

    public static Boolean isNullOrEmpty(String str) {
        // The literal text "null" counts as empty too, matched case-sensitively.
        return str == null || str.length() == 0 || str.equals("null");
    }

    /**
     * An empty array gives "", and a null element is appended as "null"; for example, [a,b,c] with
     * "," gives "a,b,c".
     */
    public static String join(String[] r, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < r.length; i++) {
            sb.append(r[i]);
            if (i != r.length - 1) {
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }

    /**
     * Synchronized, so callers racing on the first call start only one handler thread; every later
     * task is posted to that same thread.
     */
    public static synchronized void runAsync(Runnable runnable) {
        if (async == null) {
            YzStatisticsHandlerThread thread = new YzStatisticsHandlerThread("YzStSDKThread");
            thread.start();
            async = thread;
        }
        async.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // A new Handler is created per call, and the task runs later on the main thread even when
        // posted from it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void setGaid(String gaid) {
        YwStatisticsUtils.gaid = gaid;
        String key = "yzGaidParameterKey";
        dataStore.putString(key, gaid);
    }

    public static void setImei(String imei) {
        YwStatisticsUtils.imei = imei;
        String key = "yzImeiParameterKey";
        dataStore.putString(key, imei);
    }

    public static void setOaid(String oaid) {
        // Null, empty and "null" ids are ignored, so they never replace a cached or stored value.
        if (YwStatisticsUtils.isNullOrEmpty(oaid)) {
            return;
        }
        String[] strS = oaid.split("0");
        // The id is kept only if splitting on '0' gives fewer than 8 parts. For example, "a0b0c"
        // gives 3 parts and is stored, while "1000000001" gives 9 parts (empty strings between
        // adjacent zeros count) and is dropped.
        if (strS.length < 8) {
            YwStatisticsUtils.oaid = oaid;
            String key = "yzOaidParameterKey";
            dataStore.putString(key, oaid);
        }
    }

    public static void updateAppExitTime(long exitTime) {
        // getAppExitTime reads this value back and returns 0 if it has never been written.
        dataStore.putLong("yzReporAppExitTimeKey", exitTime);
    }
}
