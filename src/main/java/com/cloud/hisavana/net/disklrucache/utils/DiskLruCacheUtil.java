/*
 * Locates and hands out the SDK's disk caches and the file paths of cached entries. A numeric type
 * code selects both the storage directory (through StorageUtils) and an IDiskCache that is built
 * on first use and kept in a static field. Cache sizes come from HttpRequest settings in
 * megabytes, with built-in defaults. Cache file names are the SHA-256 hex key from SafeKeyUtils
 * plus ".0", which lets getCacheFilePath and getRealCacheFilePath predict an entry's on-disk name
 * from its URL. The remaining helpers close streams, clear directories, read text and turn digests
 * into hex.
 */
package com.cloud.hisavana.net.disklrucache.utils;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.net.HttpRequest;
import com.cloud.hisavana.net.disklrucache.ImageCacheURL;
import com.cloud.tornetra.net.disklrucache.impl.DiskCacheProvider;
import com.cloud.tornetra.net.disklrucache.impl.IDiskCache;
import com.cloud.hisavana.net.utils.StorageUtils;
import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.cloud.sdk.commonutil.util.HSCoreUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DiskLruCacheUtil {
    private DiskLruCacheUtil() {
    }


    public static final Charset US_ASCII = StandardCharsets.US_ASCII;
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    private static final char[] HEX_CHAR_ARRAY = "0123456789abcdef".toCharArray();
    /**
     * Shared output buffer for sha256BytesToHex: 64 chars, two per byte of a 32-byte SHA-256
     * digest, reused across calls and guarded by locking on itself.
     */
    private static final char[] SHA_256_CHARS = new char[64];


    /**
     * Returns the given {@code bytes} as a lowercase hex string.
     *
     * @param bytes 需要转String的数组
     * @param hex   每个byte占2char的char数组。
     */
    private static String bytesToHex(byte[] bytes, char[] hex) {
        // Each byte fills two slots, high nibble first; e.g. 0xAB gives v = 171, 171 >>> 4 = 10 ->
        // 'a' and 171 & 0x0F = 11 -> 'b'.
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns the signed byte into 0..255, so -1 becomes 255 ("ff") instead of
            // indexing the table with a negative value.
            int v = bytes[j] & 0xFF;
            hex[j * 2] = HEX_CHAR_ARRAY[v >>> 4];
            hex[j * 2 + 1] = HEX_CHAR_ARRAY[v & 0x0F];
        }
        // The String constructor copies the whole array, so the buffer can be reused once this
        // returns.
        return new String(hex);
    }


    /**
     * Null is skipped, and a failing close is logged rather than thrown, so this can sit in
     * cleanup code.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            CommonLogUtil.netLog("closeQuietly --> " + Log.getStackTraceString(e));
        }
    }

    public static void deleteContents(File dir) throws IOException {
        // listFiles returns null when dir is not a directory or cannot be read, which is reported
        // as an IOException.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        // Subdirectories are emptied first because File.delete fails on a non-empty directory; dir
        // itself is kept, and the first failure aborts, leaving later files in place.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    // 3: video cache, 4: default (big) cache, any other type: online cache
    public static File getCacheDirectory(int type) {
        File file;
        switch (type) {
            case 4:
                file = StorageUtils.getDefaultCacheDirectory(HSCoreUtil.getContext(), true);
                break;
            case 3:
                file = StorageUtils.getVideoCacheDirectory(HSCoreUtil.getContext(), true);
                break;
            default:
                file = StorageUtils.getCacheDirectory(HSCoreUtil.getContext());
                break;
        }
        return file;
    }

    /**
     * Returns the expected path of a URL's cache file without checking that it exists; e.g. key
     * "3f…" in the chosen directory gives "<dir>/3f….0". An empty URL or a missing directory
     * yields "".
     */
    public static String getCacheFilePath(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File dir = getCacheDirectory(type);
        if (dir == null) {
            return "";
        }
        String hashCode = SafeKeyUtils.getSafeKey(new ImageCacheURL(url));
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder
                .append(hashCode)
                .append(".")
                .append("0");
        return dir + File.separator + nameBuilder.toString();
    }

    private static IDiskCache defaultDiskCache;

    /**
     * Built once on first request and then reused; a configured size of 50 gives 50 * 1024 * 1024
     * = 52,428,800 bytes, while zero or a negative setting keeps the 200 MB default.
     */
    private static IDiskCache getDefaultDiskCache() {
        if (defaultDiskCache == null) {
            long size = 200 * 1024 * 1024;
            if (HttpRequest.INSTANCE.getDefaultCacheSize() > 0) {
                size = HttpRequest.INSTANCE.getDefaultCacheSize() * 1024 * 1024L;
            }
            DiskCacheProvider diskCacheProvider = new DiskCacheProvider();
            defaultDiskCache = diskCacheProvider.getDiskCache(size, 4);
        }
        return defaultDiskCache;
    }

    /**
     * Each branch returns a cache created on first use and then shared by every later caller with
     * that type.
     */
    public static IDiskCache getDiskCache(int type) {
        IDiskCache iDiskCache;
        switch (type) {
            case 4:
                iDiskCache = getDefaultDiskCache();
                break;
            case 3:
                iDiskCache = getVideoDiskCache();
                break;
            default:
                iDiskCache = getOnlineDiskCache();
                break;
        }
        return iDiskCache;
    }

    private static IDiskCache offlineDiskCache;

    /**
     * Offline cache: 100 MB by default, or the configured offline size in megabytes; built with
     * type code 2.
     */
    private static IDiskCache getOfflineDiskCache() {
        if (offlineDiskCache == null) {
            long size = 100 * 1024 * 1024;
            if (HttpRequest.INSTANCE.getOfflineCacheSize() > 0) {
                size = HttpRequest.INSTANCE.getOfflineCacheSize() * 1024 * 1024L;
            }
            DiskCacheProvider diskCacheProvider = new DiskCacheProvider();
            offlineDiskCache = diskCacheProvider.getDiskCache(size, 2);
        }
        return offlineDiskCache;
    }

    private static IDiskCache onlineDiskCache;

    /**
     * Online cache, used for every type other than 3 and 4; the default is 300 MB.
     */
    private static IDiskCache getOnlineDiskCache() {
        if (onlineDiskCache == null) {
            long size = 300 * 1024 * 1024;
            if (HttpRequest.INSTANCE.getCacheSize() > 0) {
                size = HttpRequest.INSTANCE.getCacheSize() * 1024 * 1024L;
            }
            DiskCacheProvider diskCacheProvider = new DiskCacheProvider();
            onlineDiskCache = diskCacheProvider.getDiskCache(size, 1);
        }
        return onlineDiskCache;
    }

    /**
     * Unlike getCacheFilePath, this chooses between the offline and online directories and returns
     * the absolute path only if the file already exists, otherwise "".
     */
    public static String getRealCacheFilePath(String url, boolean isOfflineCache) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File dir = null;
        if (isOfflineCache) {
            dir = StorageUtils.getOfflineCacheDirectory(HSCoreUtil.getContext(), true);
        } else {
            dir = StorageUtils.getCacheDirectory(HSCoreUtil.getContext());
        }
        if (dir == null) {
            return "";
        }
        String hashCode = SafeKeyUtils.getSafeKey(new ImageCacheURL(url));
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder
                .append(hashCode)
                .append(".")
                .append("0");
        File file = new File(dir + File.separator + nameBuilder.toString());
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }


    private static IDiskCache videoDiskCache;

    private static IDiskCache getVideoDiskCache() {
        if (videoDiskCache == null) {
            long size = 100 * 1024 * 1024;
            if (HttpRequest.INSTANCE.getVideoCacheSize() > 0) {
                size = HttpRequest.INSTANCE.getVideoCacheSize() * 1024 * 1024L;
            }
            DiskCacheProvider diskCacheProvider = new DiskCacheProvider();
            videoDiskCache = diskCacheProvider.getDiskCache(size, 3);
        }
        return videoDiskCache;
    }

    /**
     * Copies the reader in 1024-char chunks until read returns -1. A read error yields "" instead
     * of an exception. The reader is closed in every case, and only that close can throw the
     * IOException.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if(reader!=null){
                reader.close();
            }
        }

    }

    /**
     * Returns {@code digest}'s hex string representation.
     *
     * @param digest 16进制数组
     */
    public static String sha256BytesToHex(byte[] digest) {
        // Locking the shared buffer keeps concurrent callers from interleaving their hex digits
        // before the String copy is taken.
        synchronized (SHA_256_CHARS) {
            return bytesToHex(digest, SHA_256_CHARS);
        }
    }

}
