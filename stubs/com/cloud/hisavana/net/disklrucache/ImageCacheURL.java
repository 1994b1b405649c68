// Stand-in for the Hisavana net SDK: a cached file's URL, its key by value.
package com.cloud.hisavana.net.disklrucache;

import java.nio.charset.StandardCharsets;

public class ImageCacheURL {
    private final String url;

    public ImageCacheURL(String url) {
        this.url = url;
    }

    public byte[] getCacheKeyBytes() {
        return url.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageCacheURL && url.equals(((ImageCacheURL) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
