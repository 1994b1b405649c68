/*
 * Interstitial ad that holds one current ad and drives its loading. In bidding mode, doFill passes
 * the ads straight to onFillResult; otherwise an AdLoadTask is started for the first ad. A later
 * onBidResult starts a type 4 load whose success sets loadStatus to 4, which gates isLoaded and
 * show. Every task is tracked in loaders and cancelled when a new load starts or on destroy.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.util.CacheAdExpiredUtil;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.sdk.commonutil.util.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformInterstitialAd extends BaseAd {
    /**
     * Volatile, so a value written on one thread is visible to others. Most accessors fall back to
     * a default when it is null.
     */
    private volatile AdsDTO currentAd = null;
    /**
     * Copy-on-write, so iteration in cancelLoaders works on a snapshot even if a task is added
     * meanwhile.
     */
    private CopyOnWriteArrayList<AdLoadTask> loaders = new CopyOnWriteArrayList<>();
    private final AdCacheHelper adHelper = new AdCacheHelper(this);

    public PlatformInterstitialAd(String codeSeatId) {
        // The base class receives the fixed type 3 together with the code seat id.
        super(3, codeSeatId);
    }

    void setCurrentAd(AdsDTO currentAd) {
        // Null is ignored, so an existing ad is never cleared here, unlike setAd.
        if (currentAd != null) {
            this.currentAd = currentAd;
        }
    }

    @Override
    protected void doFill(List<AdsDTO> ads, int requestType) {
        SdkLogger.getInstance().d("ssp","loadPlatformAd on start load ad ");
        // Null or empty input leaves this null, and in non-bidding mode loadPlatformAd still
        // starts a task with it.
        AdsDTO currentAd = null;
        if (ads != null && !ads.isEmpty()) {
            currentAd = ads.get(0);
        }
        // In bidding mode all ads go straight to the fill result; otherwise only the first ad is
        // loaded.
        if (this.isBidding){
            onFillResult(ads, requestType);
        }else {
            loadPlatformAd(currentAd,requestType);
        }
    }

    @Override
    protected void fillAds(List<AdsDTO> ads) {
        // Null or empty input keeps the previous ad.
        if (ads != null && !ads.isEmpty()) {
            this.currentAd = ads.get(0);
        }
    }

    @Override
    public void destroy() {
        // Pending loads are cancelled before the base and cache helper are destroyed, all on the
        // main thread.
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                cancelLoaders();
                PlatformInterstitialAd.super.destroy();
                adHelper.destroy();
            }
        });
    }

    @Override
    protected List<AdsDTO> getAds() {
        // Returns a new list of zero or one element, so callers can modify it without touching
        // currentAd.
        List<AdsDTO> ads = new ArrayList<>();
        if (currentAd == null){
            return ads;
        }
        ads.add(currentAd);
        return ads;
    }

    @Override
    public void onInfoReceived(double price) {
        // Without a held ad, the reported price is dropped.
        if (currentAd != null){
            currentAd.setSecondPrice(price);
        }
    }

    public void setAd(AdsDTO bean) {
        // Unlike setCurrentAd, this accepts null and hands the ad straight to the cache helper,
        // skipping the status and expiry checks that show() applies.
        this.currentAd = bean;
        adHelper.show(currentAd);
    }

    private void loadPlatformAd(AdsDTO adsDTO, int type) {
        SdkLogger.getInstance().d("TranInterstitial","loadPlatformAd");
        AdLoadTask task = new AdLoadTask(adsDTO, type, new AdLoadCallback() {
            @Override
            public void onSuccess(AdsDTO ad) {
                // A load started after a won bid (type 4) only marks the ad as loaded
                if (type == 4){
                    loadStatus = 4;
                    eventListener.onAdLoaded();
                }else {
                    // For other types a result is delivered only once: a success after delivery is
                    // dropped, and a null ad reports nothing.
                    if (isLoadDelivered()) {
                        return;
                    }
                    if (ad != null) {
                        List<AdsDTO> ads = new ArrayList<>(2);
                        ads.add(ad);
                        onFillResult(ads,type);
                    }
                }
            }

            @Override
            public void onError(TaErrorCode code) {
                handleError(code,type);
            }
        });
        // Tracked so that a new load or destroy can cancel it.
        loaders.add(task);
        task.start();
    }

    public void onBidResult(BidInfo bidInfo){
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                // A type 4 load of currentAd starts only while loadStatus is 2. For example,
                // status 2 starts the load and status 4 only logs.
                if (loadStatus == 2 && loadStatus != 8 && loadStatus != 1){
                    loadPlatformAd(currentAd,4);
                }else {
                    SdkLogger.getInstance().d("ssp_splash","bid  is not success");
                }
            }
        });
    }

    private void cancelLoaders() {
        if (loaders != null && loaders.size() > 0) {
            Iterator<AdLoadTask> iterator = loaders.iterator();
            while (iterator.hasNext()) {
                AdLoadTask loadTask = iterator.next();
                if (loadTask != null) {
                    loadTask.cancel();
                }
            }
            loaders.clear();
        }
    }

    @Override
    protected void onLoadStart() {
        // Tasks from an earlier request are cancelled first, so only the newest request's tasks
        // remain in loaders.
        cancelLoaders();
    }

    public int getDspType() {
        if (currentAd != null){
            return currentAd.getDspType();
        }
        // With no ad, the DSP type defaults to 1 and the first price to 0.
        return 1;
    }

    public double getFirstPrice() {
        if (currentAd != null){
            return currentAd.getFirstPrice();
        }
        return 0;
    }

    public boolean isCacheAdValid() {
        return !CacheAdExpiredUtil.isCacheAdEnd(currentAd);
    }

    public boolean isSourceFour() {
        if (currentAd == null) {
            return false;
        }
        return currentAd.getSource() == 4;
    }

    public boolean isLoaded() {
        return loadStatus == 4;
    }

    public boolean isOffline() {
        if (currentAd == null) {
            return false;
        }
        return currentAd.isOfflineAd();
    }

    public boolean isReadyToShow() {
        // Both conditions are needed: loadStatus must be 4 and the cached ad must not have
        // expired.
        return isLoaded() && isCacheAdValid();
    }

    public void show() {
        // Logs and returns without showing when no ad is held, the cache has expired or loadStatus
        // is not 4.
        Preconditions.checkIsOnMainThread();
        if (currentAd == null) {
            SdkLogger.getInstance().d("ssp", "adBean = null");
            return;
        }

        if (isCacheAdValid() && loadStatus == 4) {
            adHelper.show(currentAd);
        } else {
            SdkLogger.getInstance().d("ssp", "ad not condition to use");
        }
    }
}
