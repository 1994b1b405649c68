package com.transsion.gamecore.httprequest;

import com.transsion.gamecore.bean.EncryptCB;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SDK server's calls.
 */
public final class RequestApi {

    /** Posts the ad-config request; the answer goes to the callback. */
    public static void syncAdConfig(String body, EncryptCB cb) {
        Request request = new Request.Builder()
                .url(HostEnv.getHost() + "/gamead/config/sync")
                .post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")))
                .build();
        RetrofitHelper.buildClient().newCall(request).enqueue(cb);
    }
}
