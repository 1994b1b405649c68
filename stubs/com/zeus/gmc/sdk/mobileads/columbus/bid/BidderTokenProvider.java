// Stand-in for Xiaomi's Columbus ad SDK: the bidder token, the request's JSON in Base64.
package com.zeus.gmc.sdk.mobileads.columbus.bid;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class BidderTokenProvider {
    public static String getBidToken(Context context, String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
