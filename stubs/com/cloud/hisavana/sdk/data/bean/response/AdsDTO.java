// Stand-in for the Hisavana SDK: one filled ad and what the SDK notes on it.
package com.cloud.hisavana.sdk.data.bean.response;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;

public class AdsDTO extends AdsProtocolBean {
    private int source = 1;
    private boolean offlineAd;
    private boolean vastTypeAd;
    private boolean matchVulgarBrand;
    private String triggerId;
    private transient AdxImpBean impBeanRequest;
    private double secondPrice;
    private int dspType = 1;
    private long fill_ts = System.currentTimeMillis();
    /** Minutes the ad stays valid after it was filled. */
    private int cacheTime = 30;

    public AdsDTO(String adCreativeId, double firstPrice) {
        this.adCreativeId = adCreativeId;
        this.firstPrice = firstPrice;
    }

    public int getSource() {
        return source;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    public boolean isVastTypeAd() {
        return vastTypeAd;
    }

    public boolean isMatchVulgarBrand() {
        return matchVulgarBrand;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public AdxImpBean getImpBeanRequest() {
        return impBeanRequest;
    }

    public void setImpBeanRequest(AdxImpBean impBeanRequest) {
        this.impBeanRequest = impBeanRequest;
    }

    public void setSecondPrice(double secondPrice) {
        this.secondPrice = secondPrice;
    }

    public int getDspType() {
        return dspType;
    }

    public long getFill_ts() {
        return fill_ts;
    }

    public int getCacheTime() {
        return cacheTime;
    }
}
