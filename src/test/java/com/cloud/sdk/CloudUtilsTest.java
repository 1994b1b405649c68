/*
 * Checks shared SDK utilities, one area per test: the disk image cache's keys, paths and per-type
 * caches; the HMAC signer and the stored server clock difference; the string HTTP callback; and
 * device ids, retry counting and two named worker threads. setUp initializes HSCoreUtil with the
 * Robolectric application before each test.
 */
package com.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.cloud.hisavana.net.disklrucache.ImageCacheURL;
import com.cloud.hisavana.net.disklrucache.utils.DiskLruCacheUtil;
import com.cloud.hisavana.net.disklrucache.utils.SafeKeyUtils;
import com.cloud.hisavana.net.impl.StringCallback;
import com.cloud.hisavana.sdk.HmacSigner;
import com.cloud.hisavana.sdk.common.http.ServicesTimeUtil;
import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;
import com.cloud.hisavana.sdk.sign.SignAlgorithm;
import com.cloud.sdk.commonutil.deviceinfo.HSDeviceInfo;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.DbThread;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.cloud.tornetra.net.utils.CommonWorkThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudUtilsTest {
    @Before
    public void setUp() {
        HSCoreUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cachePathsAreNamedBySha256OfTheUrlAndCachesAreOnePerType() throws Exception {
        // This is the expected safe key for the URL "abc". A URL's cache file is its key plus
        // ".0", inside the directory of the cache type.
        String key = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        assertEquals(key, SafeKeyUtils.getSafeKey(new ImageCacheURL("abc")));
        String path = DiskLruCacheUtil.getCacheFilePath("abc", 3);
        assertEquals(new File(DiskLruCacheUtil.getCacheDirectory(3), key + ".0").getPath(), path);
        // An empty URL gives an empty path. getRealCacheFilePath gives an empty string until the
        // file exists; with false it finds the file the test creates in the type-1 directory.
        assertEquals("", DiskLruCacheUtil.getCacheFilePath("", 3));
        assertEquals("", DiskLruCacheUtil.getRealCacheFilePath("abc", false));
        File online = new File(DiskLruCacheUtil.getCacheDirectory(1), key + ".0");
        assertTrue(online.createNewFile());
        assertEquals(online.getAbsolutePath(), DiskLruCacheUtil.getRealCacheFilePath("abc", false));
        // Caches are kept per type, and types 1 and 2 share one instance. Type 4 holds at most
        // 200L << 20 = 209 715 200 bytes.
        assertSame(DiskLruCacheUtil.getDiskCache(4), DiskLruCacheUtil.getDiskCache(4));
        assertSame(DiskLruCacheUtil.getDiskCache(1), DiskLruCacheUtil.getDiskCache(2));
        assertEquals(200L << 20, DiskLruCacheUtil.getDiskCache(4).getMaxSize());
        // All 3000 characters are read back, and deleteContents removes the files in a directory.
        assertEquals("x".repeat(3000), DiskLruCacheUtil.readFully(new StringReader("x".repeat(3000))));
        DiskLruCacheUtil.deleteContents(DiskLruCacheUtil.getCacheDirectory(1));
        assertFalse(online.exists());
    }

    @Test
    public void signerMacsTheTimestampAndStoresServerClockSkew() throws Exception {
        // The signer decodes a Base64 secret and returns the Base64 HMAC-SHA256 of the text,
        // checked here against the JDK's Mac; an empty secret gives an empty string.
        byte[] secret = "secret".getBytes(StandardCharsets.UTF_8);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        String expected = Base64.encodeToString(mac.doFinal("1700000000".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(expected, new HmacSigner(Base64.encodeToString(secret, Base64.NO_WRAP)).sign(SignAlgorithm.HmacSHA256, "1700000000"));
        assertEquals("", new HmacSigner("").sign(SignAlgorithm.HmacSHA256, "1700000000"));

        // The server time in the body becomes a difference from the local clock, stored in
        // "adx_preferences" under "services_time_difference_value". The test allows 60 000 ms of
        // slack around the expected value.
        AdResponseBody body = GsonUtil.fromJson("{\"data\":{\"time\":\"2024-01-01 00:00:00 000 +0000\"}}", AdResponseBody.class);
        ServicesTimeUtil.saveServicesTime(body);
        long skew = RuntimeEnvironment.getApplication().getSharedPreferences("adx_preferences", Context.MODE_PRIVATE)
                .getLong("services_time_difference_value", 0);
        assertEquals(System.currentTimeMillis() - 1704067200000L, skew, 60_000);
    }

    @Test
    public void stringCallbackStripsTheBomAndAnswersOnItsLooper() {
        List<String> got = new ArrayList<>();
        StringCallback callback = new StringCallback() {
            public void onSuccess(int statusCode, String content) {
                got.add(statusCode + " " + content);
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                got.add(statusCode + " failed " + content);
            }
        };
        // The byte-array overloads drop a leading U+FEFF mark and post to the main looper, so
        // nothing arrives before it idles; a null failure body arrives as null.
        callback.onSuccess(200, "\uFEFFhello".getBytes(StandardCharsets.UTF_8));
        callback.onFailure(404, (byte[]) null, new Exception());
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("200 hello", "404 failed null"), got);
    }

    @Test
    public void deviceIdsAndWorkThreads() throws Exception {
        // getUUID gives a new value per call while getOneId stays the same; intToIp takes the
        // int's lowest byte as the first octet.
        assertNotEquals(DeviceUtil.getUUID(), DeviceUtil.getUUID());
        assertEquals(DeviceUtil.getOneId(), DeviceUtil.getOneId());
        assertFalse(DeviceUtil.getGaidAES().isEmpty());
        assertEquals("192.168.0.1", DeviceUtil.intToIp(0x0100A8C0));
        // checkCanRetryInTimes counts in the passed AtomicInteger: with a limit of 1, the first
        // call allows a retry and the second refuses.
        AtomicInteger tries = new AtomicInteger();
        assertTrue(DeviceUtil.checkCanRetryInTimes("", tries, 1));
        assertFalse(DeviceUtil.checkCanRetryInTimes("", tries, 1));
        assertFalse(HSDeviceInfo.isPad());

        // Each worker thread records its own name. The two polls can take them in either order, so
        // the check is by set, and the first name must not be the main looper thread's.
        BlockingQueue<String> threads = new ArrayBlockingQueue<>(2);
        DbThread.getInstance().post(() -> threads.add(Thread.currentThread().getName()));
        CommonWorkThread.getInstance().post(() -> threads.add(Thread.currentThread().getName()));
        List<String> names = Arrays.asList(threads.poll(5, TimeUnit.SECONDS), threads.poll(5, TimeUnit.SECONDS));
        assertTrue(names.containsAll(Arrays.asList("h_db_thread", "common_work_thread")));
        assertNotEquals(Looper.getMainLooper().getThread().getName(), names.get(0));
    }
}
