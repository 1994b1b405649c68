// Stand-in for the Hisavana SDK: one code seat's config (from the cloud, or built locally).
package com.cloud.hisavana.sdk.data.bean.response;

public class ConfigCodeSeatDTO {
    private String codeSeatId;
    private Integer codeSeatType = 0;
    private boolean offlineAdEnable;
    private int fillTimeoutDuration = -1;
    private int adShowCountLimit = -1;
    private int currentShowTimes;
    private int pictureDelayCloseTime;
    private int videoDelayCloseTime;
    private int retentionEndCardRatio;
    private int localOfflineAdCacheCount;
    private int carouselTime;
    private int carouselCount;
    private boolean crosslevelComparison;

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setCodeSeatType(int codeSeatType) {
        this.codeSeatType = codeSeatType;
    }

    public Integer getCodeSeatType() {
        return codeSeatType;
    }

    public void setOfflineAdEnable(boolean offlineAdEnable) {
        this.offlineAdEnable = offlineAdEnable;
    }

    public boolean isOfflineAdEnable() {
        return offlineAdEnable;
    }

    public void setFillTimeoutDuration(int fillTimeoutDuration) {
        this.fillTimeoutDuration = fillTimeoutDuration;
    }

    public int getFillTimeoutDuration() {
        return fillTimeoutDuration;
    }

    public void setAdShowCountLimit(int adShowCountLimit) {
        this.adShowCountLimit = adShowCountLimit;
    }

    public int getAdShowCountLimit() {
        return adShowCountLimit;
    }

    public int getCurrentShowTimes() {
        return currentShowTimes;
    }

    public int getPictureDelayCloseTime() {
        return pictureDelayCloseTime;
    }

    public int getVideoDelayCloseTime() {
        return videoDelayCloseTime;
    }

    public int getRetentionEndCardRatio() {
        return retentionEndCardRatio;
    }

    public int getLocalOfflineAdCacheCount() {
        return localOfflineAdCacheCount;
    }

    public int getCarouselTime() {
        return carouselTime;
    }

    public int getCarouselCount() {
        return carouselCount;
    }

    public boolean getCrosslevelComparison() {
        return crosslevelComparison;
    }
}
