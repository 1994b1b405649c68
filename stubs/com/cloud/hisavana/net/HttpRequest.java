// Stand-in for the Hisavana net SDK: the cache sizes (MiB) the host configured; 0 or less means the default.
package com.cloud.hisavana.net;

public class HttpRequest {
    public static final HttpRequest INSTANCE = new HttpRequest();
    public int defaultCacheSize;
    public int offlineCacheSize;
    public int cacheSize;
    public int videoCacheSize;

    public int getDefaultCacheSize() {
        return defaultCacheSize;
    }

    public int getOfflineCacheSize() {
        return offlineCacheSize;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getVideoCacheSize() {
        return videoCacheSize;
    }
}
