// Stand-in for the Hisavana net SDK: the cache folders, in the app's (external, when asked and present) cache dir.
package com.cloud.hisavana.net.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    private static File dir(Context context, boolean preferExternal, String name) {
        File root = preferExternal && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, "hisavana" + File.separator + name);
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDirectory(Context context) {
        return dir(context, false, "online");
    }

    public static File getDefaultCacheDirectory(Context context, boolean preferExternal) {
        return dir(context, preferExternal, "default");
    }

    public static File getVideoCacheDirectory(Context context, boolean preferExternal) {
        return dir(context, preferExternal, "video");
    }

    public static File getOfflineCacheDirectory(Context context, boolean preferExternal) {
        return dir(context, preferExternal, "offline");
    }
}
