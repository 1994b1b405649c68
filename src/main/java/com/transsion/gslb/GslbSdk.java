package com.transsion.gslb;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Host resolution for the SDK's servers. Every host resolves to itself: no resolution server is
 * asked.
 */
public final class GslbSdk {

    public static void init(Application application, String[] hosts, InitListener listener) {
        Map<String, String> resolved = new HashMap<>();
        for (String host : hosts) {
            resolved.put(host, host);
        }
        listener.onInitSuccess(resolved);
    }

    public interface InitListener {
        void onInitSuccess(Map map);

        void onInitFail();
    }
}
