// Stand-in for the Hisavana SDK: an ad as the server describes it (creative and price).
package com.cloud.hisavana.sdk.data.bean.response;

public class AdsProtocolBean {
    protected String adCreativeId;
    protected double firstPrice;

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public double getFirstPrice() {
        return firstPrice;
    }
}
