// Stand-in for the Hisavana SDK: a won bid as the host sees it.
package com.cloud.hisavana.sdk.data.bean.response;

public class BidInfo {
    private double price;
    private String codeSeatId;
    private String adCreativeId;
    private String biddingToken;
    private String currency;

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public void setBiddingToken(String biddingToken) {
        this.biddingToken = biddingToken;
    }

    public String getBiddingToken() {
        return biddingToken;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }
}
