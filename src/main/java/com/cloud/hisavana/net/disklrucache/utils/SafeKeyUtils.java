/*
 * Turns an ImageCacheURL into a lowercase SHA-256 hex string used as a cache file name. Results
 * are memoized in an LruCache of up to 1000 entries, so repeated URLs skip hashing.
 */
package com.cloud.hisavana.net.disklrucache.utils;

import android.util.Log;
import android.util.LruCache;

import com.cloud.hisavana.net.disklrucache.ImageCacheURL;
import com.cloud.sdk.commonutil.util.CommonLogUtil;

import java.security.MessageDigest;

public class SafeKeyUtils {
    // Caches the computed SHA-256 hex key for each URL
    private static final LruCache<ImageCacheURL, String> loadIdToSafeHash = new LruCache<>(1000);

    private static final String HASH_ALGORITHM = "SHA-256";

    /**
     * Hashes the URL's cache-key bytes; any failure is logged and gives "".
     */
    private static String calculateHexStringDigest(ImageCacheURL origin) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.update(origin.getCacheKeyBytes());
            byte[] digest = messageDigest.digest();
            return DiskLruCacheUtil.sha256BytesToHex(digest);
        } catch (Exception e) {
            CommonLogUtil.netLog("calculateHexStringDigest: "+Log.getStackTraceString(e));
            return "";
        }
    }

    public static String getSafeKey(ImageCacheURL origin) {
        String safeKey;
        synchronized (loadIdToSafeHash) {
            safeKey = loadIdToSafeHash.get(origin);
        }
        // The digest is computed outside the lock, so two threads may both hash the same URL with
        // identical results. The put that follows also refreshes the entry's recency on a hit.
        if (safeKey == null) {
            safeKey = calculateHexStringDigest(origin);
        }
        synchronized (loadIdToSafeHash) {
            loadIdToSafeHash.put(origin, safeKey);
        }
        return safeKey;
    }
}
