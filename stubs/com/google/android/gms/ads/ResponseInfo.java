// Stand-in for Google Mobile Ads (AdMob): the response behind one ad, with a fresh id and the serving network.
package com.google.android.gms.ads;

import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final String adUnitId;

    ResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return new AdapterResponseInfo();
    }
}
