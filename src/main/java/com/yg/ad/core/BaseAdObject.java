/*
 * Base for pooled ad objects. Provider, ad type, eCPM and network name are fixed at construction,
 * and the creation time is stamped for isExpired to measure against the per-type cache time from
 * AdapterUtils. An atomic lock flag lets one caller claim an ad through tryLock until unlock, and
 * AdPool neither purges nor selects a locked ad. Subclasses supply readiness, showing and the show
 * listener, and may override the no-op hooks for native views, clicks and bid results.
 */
package com.yg.ad.core;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.yg.jni.JNIHelper;

import java.util.concurrent.atomic.AtomicBoolean;

// ad obj 包装
public abstract class BaseAdObject {
    // 广告对象的锁, 为true时表示被锁住
    protected final AtomicBoolean adLock = new AtomicBoolean(false);

    protected final String providerName;        // 供应商; 如mintegral, applovin
    protected final ProviderAdType providerAdType;   // 广告类型
    protected final double ecpm;                // 当前实例广告, 广告价格
    protected final String networkName;         // 网络名; 如Google, facebook, mintegral

    protected final long loadTimeMs;            // 加载广告的时间, ms

    protected final long ttlMs = 40 * 1000;      // ttl, ms

    public BaseAdObject(String providerName, ProviderAdType providerAdType, double ecpm, String networkName) {
        super();
        this.providerName = providerName;
        this.providerAdType = providerAdType;
        this.ecpm = ecpm;

        // isExpired measures age from this creation timestamp.
        this.loadTimeMs = System.currentTimeMillis();

        this.networkName = networkName;
    }


    public ProviderAdType getAdType() {
        return providerAdType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public long getLoadTimeMs() {
        return loadTimeMs;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * Example: an interstitial with the default 120 s cache time expires once more than 120000 ms
     * have passed since construction.
     */
    public boolean isExpired() {
        long dur = System.currentTimeMillis() - loadTimeMs;
        long ttl_ms = AdapterUtils.getAdCacheTime(providerAdType);
        return  dur > ttl_ms;
    }

    public boolean isLock() {
        return adLock.get();
    }

    /**
     * When AdPool purges a Custom ad whose provider name and ad type match these parent values, it
     * also drops this ad.
     */
    public void setParentProvideName(String parentProvideName) {
        this.parentProvideName = parentProvideName;
    }

    public void setParentProvideAdType(ProviderAdType parentProvideAdType) {
        this.parentProvideAdType = parentProvideAdType;
    }

    public ProviderAdType getParentProvideAdType() {
        return parentProvideAdType;
    }

    public String getParentProvideName() {
        return parentProvideName;
    }
    private ProviderAdType parentProvideAdType;
    private String parentProvideName;

    /**
     * Compare-and-set means only one of several concurrent callers gets true; the others see false
     * until unlock clears the flag.
     */
    public boolean tryLock() {
        return adLock.compareAndSet(false, true);
    }

    public void unlock() {
        adLock.set(false);
    }

    /**
     * Compares the current aggregation platform's network name with this ad's provider name,
     * ignoring case. getFilterBest may return such an ad ahead of higher-paying ones.
     */
    public boolean isMainProvide(){
        return JNIHelper.mAggregationPlatform.networkName.equalsIgnoreCase(getProviderName());
    }



    // 当前广告是否是可用的? 供外部调用
    public abstract boolean isReady();

    public abstract void setShowListener(ShowListener listener);

    public void hideNativeInterstitialAd() {
        // 子类按需重写.
    }

    public View asView()
    {
        return null;
    }

    public void asMaxNativeAd(MaxNativeAdAdapterListener adapterListener)
    {
        return ;
    }
    public NativeAdMapper asAdmobNativeAdMapper()
    {
        return null;
    }
    public void triggerNativeInterstitialClick()
    {

    }
    public void triggerNativeBannerClick() {

    }

    public void triggerMaxBannerImpression() {

    }

    // 广告展示
    public abstract void show(Activity activity);

    /**
     * A no-op unless overridden; AdPool.callBackBidFail calls it with LOSS.
     */
    public void callBackBidResult(BidStatus status, double price){

    }

    public interface ShowListener {

        void onShown();

        void onClicked();

        void onClosed();

        void onImpression();

        void onRewardValidated();

        void onFailed(String reason);
    }
}
