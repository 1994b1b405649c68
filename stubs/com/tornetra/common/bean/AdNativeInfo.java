// Stand-in for the Tornetra mediation core: the native info an executor fills in.
package com.tornetra.common.bean;

public class AdNativeInfo extends TAdNativeInfo {
    private String triggerId;
    private String adId;
    private String adCreateId;
    private double ecpmPrice;
    private int adType;
    private int ttl;
    private int adSource;

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdCreateId(String adCreateId) {
        this.adCreateId = adCreateId;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public double getEcpmPrice() {
        return ecpmPrice;
    }

    public void setNativeAdWrapper(NativeAdWrapper wrapper) {
        this.nativeAdWrapper = wrapper;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdCallToAction(String adCallToAction) {
        this.adCallToAction = adCallToAction;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }
}
