// Stand-in for Google Mobile Ads (AdMob): the network that served a response (AdMob's own source id).
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    public String getAdSourceId() {
        return "5450213213286189855";
    }
}
