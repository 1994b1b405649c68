// Stand-in for the Hisavana common utils: the one Gson the SDK shares.
package com.cloud.sdk.commonutil.gsonutil;

import com.google.gson.Gson;

public class GsonFactory {
    private static final Gson GSON = new Gson();

    public static Gson getSingletonGson() {
        return GSON;
    }
}
