/*
 * Hands out one disk cache per type number, building each on its first request through
 * DiskLruCacheFactory with the requested size and the type number itself. Each getter uses
 * double-checked locking on its own volatile field. All four getters share the lock on this
 * provider, so building one cache briefly blocks the others.
 */
package com.cloud.tornetra.net.disklrucache.impl;

public class DiskCacheProvider implements IDiskCache.Provider {

    /**
     * Volatile lets a thread on the unlocked first check see the fully built cache; each field
     * stays null until its type is first requested.
     */
    private volatile IDiskCache defaultDiskCache;
    private volatile IDiskCache videoDiskCache;
    private volatile IDiskCache normalDiskCache;
    private volatile IDiskCache offlineDiskCache;

    private IDiskCache getDefaultDiskCache(long maxSize) {
        // maxSize matters only on the first call: asking for 50 and then 10 returns the cache
        // built with 50.
        if (defaultDiskCache == null) {
            synchronized (this) {
                // Rechecking under the lock keeps two racing threads from building two caches.
                if (defaultDiskCache == null) {
                    defaultDiskCache = new DiskLruCacheFactory(maxSize, 4)
                            .build();
                }
            }
        }
        return defaultDiskCache;
    }

    private IDiskCache getOfflineDiskCache(long maxSize) {
        if (offlineDiskCache == null) {
            synchronized (this) {
                if (offlineDiskCache == null) {
                    offlineDiskCache = new DiskLruCacheFactory(maxSize, 2)
                            .build();
                }
            }
        }
        return offlineDiskCache;
    }

    private IDiskCache getOnLineDiskCache(long maxSize) {
        if (normalDiskCache == null) {
            synchronized (this) {
                if (normalDiskCache == null) {
                    normalDiskCache = new DiskLruCacheFactory(maxSize, 1)
                            .build();
                }
            }
        }
        return normalDiskCache;
    }

    private IDiskCache getVideoDiskCache(long maxSize) {
        if (videoDiskCache == null) {
            synchronized (this) {
                if (videoDiskCache == null) {
                    videoDiskCache = new DiskLruCacheFactory(maxSize, 3)
                            .build();
                }
            }
        }
        return videoDiskCache;
    }

    @Override
    public IDiskCache getDiskCache(long maxSize, int type) {
        // Any type other than 2, 3 or 4 falls through to the shared cache built with type 1.
        switch (type) {
            case 2: {
                return getOfflineDiskCache(maxSize);
            }
            case 3: {
                return getVideoDiskCache(maxSize);
            }
            case 4: {
                return getDefaultDiskCache(maxSize);
            }
            default:
                return getOnLineDiskCache(maxSize);
        }
    }
}
