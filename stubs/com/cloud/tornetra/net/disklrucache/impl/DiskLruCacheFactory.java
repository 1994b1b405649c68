// Stand-in for the Hisavana net SDK: builds the disk cache of one type in that type's folder.
package com.cloud.tornetra.net.disklrucache.impl;

import com.cloud.hisavana.net.disklrucache.utils.DiskLruCacheUtil;

import java.io.File;

public class DiskLruCacheFactory {
    private final long maxSize;
    private final int type;

    public DiskLruCacheFactory(long maxSize, int type) {
        this.maxSize = maxSize;
        this.type = type;
    }

    public IDiskCache build() {
        File dir = DiskLruCacheUtil.getCacheDirectory(type);
        return new IDiskCache() {
            @Override
            public File getDirectory() {
                return dir;
            }

            @Override
            public long getMaxSize() {
                return maxSize;
            }
        };
    }
}
