package com.yg.ad.applovin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.yg.configs.AdEventParameter;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.jni.JNIHelper;

/**
 * A waterfall banner slot: a MAX banner view for one ad unit at the top of the banner container
 * for the "top" position of banner_info, else at its bottom. A loaded banner shows in place of the
 * others; a failed one passes the request on to the next slot.
 */
public class MaxBanner implements MaxAdViewAdListener {
    private static final int HEIGHT_DP = 50;

    protected ApplovinAd platform;
    protected MaxAdView adView;
    public MaxAd maxAd;
    protected RelativeLayout container;
    private String id;
    private int index;

    public void init(ApplovinAd platform, Activity activity, String id, int index, RelativeLayout container) {
        this.platform = platform;
        this.container = container;
        this.id = id;
        this.index = index;
        adView = new MaxAdView(id, activity);
        adView.setListener(this);
        adView.setRevenueListener(platform::onRevenuePaid);
    }

    public void load() {
        report(YouzhiAdStatus.REQUEST);
        adView.loadAd();
        adView.startAutoRefresh();
    }

    /**
     * Shows the banner container again, and this banner in it if it has one loaded.
     */
    public void show() {
        container.setVisibility(View.VISIBLE);
        if (maxAd != null && adView.getParent() != null) adView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
    }

    /**
     * Puts this banner in the container (hideBanner may have emptied it) and hides the others.
     */
    void showAlone() {
        if (adView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (HEIGHT_DP * container.getResources().getDisplayMetrics().density));
            params.addRule("top".equals(platform.bannerPosition) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(adView, params);
        }
        for (int i = 0; i < container.getChildCount(); i++) container.getChildAt(i).setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        platform.bannerActive = true;
        platform.bannerReady = true;
    }

    void report(YouzhiAdStatus status) {
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, status, new AdEventParameter(id));
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        maxAd = ad;
        report(YouzhiAdStatus.REQUEST_SUCCESS);
        platform.markAdLoaded(ad);
        showAlone();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        maxAd = null;
        report(YouzhiAdStatus.REQUEST_FAIL);
        platform.loadBannerAt(index + 1);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        report(YouzhiAdStatus.CLICK);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
