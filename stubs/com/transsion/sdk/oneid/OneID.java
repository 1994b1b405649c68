// Stand-in for the Transsion OneID SDK: one device id per asking app id, random and kept for the process.
package com.transsion.sdk.oneid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneID {
    private static final OneID INSTANCE = new OneID();
    private final Map<Integer, String> ids = new HashMap<>();

    public static OneID instance() {
        return INSTANCE;
    }

    public synchronized String getODID(int appId) {
        return ids.computeIfAbsent(appId, id -> UUID.randomUUID().toString());
    }
}
