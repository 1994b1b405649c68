// Stand-in for the Hisavana net SDK: one disk cache, a folder with a size limit.
package com.cloud.tornetra.net.disklrucache.impl;

import java.io.File;

public interface IDiskCache {
    File getDirectory();

    long getMaxSize();

    interface Provider {
        IDiskCache getDiskCache(long maxSize, int type);
    }
}
