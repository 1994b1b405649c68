/*
 * Builds OkHttp clients with 20-second connect and read timeouts and the shared header
 * interceptor, and creates the ApiClient singleton lazily on first use. Each call returns a new
 * client, but all of them share the same interceptor and header map.
 */
package com.transsion.gamecore.httprequest;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.proguard.ApiClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class RetrofitHelper {

    private static volatile ApiClient apiClient;

    static OkHttpClient buildClient() {
        if (apiClient == null) {
            synchronized (RetrofitHelper.class) {
                if (apiClient == null) {
                    apiClient = new ApiClient();
                }
            }
        }
        // 20 * 1000 milliseconds is a 20-second limit for both connecting and reading.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS);

        builder.addInterceptor(HeaderDynamicInterceptor.getInstance());
        // Sets X-PackageName on the shared map, replacing any earlier value; getApp throws if
        // GameCoreInitializer.init has not run.
        HeaderDynamicInterceptor.add("X-PackageName", GameCoreInitializer.getApp().getPackageName());
        return builder.build();
    }
}
