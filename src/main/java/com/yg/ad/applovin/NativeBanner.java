/*
 * Keeps at most one native ad waiting and one on screen. init may preload. load marks the banner
 * as wanted, then shows a waiting ad at once or asks the loader for one. The load callback shows a
 * new ad only while the banner is wanted. hide clears the wish, empties the container and destroys
 * the shown ad, so the next load shows a still-waiting ad or fetches a new one.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * A MAX native ad shown as a banner at the bottom of its container. With preload on, the ad is
 * requested at init and shown when load asks for it.
 */
public class NativeBanner extends MaxNativeAdListener {
    private static final int HEIGHT_DP = 80;

    private RelativeLayout container;
    private MaxNativeAdLoader loader;
    private MaxNativeAdView loadedView;
    private MaxAd loadedAd;
    private MaxAd shownAd;
    /**
     * Set by load and cleared by hide. An ad that arrives while this is false stays in loadedView
     * until the next load.
     */
    private boolean wanted;

    public void init(ApplovinAd platform, Activity activity, String id, RelativeLayout container, boolean preload) {
        this.container = container;
        loader = new MaxNativeAdLoader(id, activity);
        loader.setNativeAdListener(this);
        loader.setRevenueListener(platform::onRevenuePaid);
        if (preload) loader.loadAd();
    }

    public void load() {
        wanted = true;
        if (loadedView != null) {
            show();
        } else {
            loader.loadAd();
        }
    }

    public void hide() {
        wanted = false;
        container.removeAllViews();
        if (shownAd != null) {
            loader.destroy(shownAd);
            shownAd = null;
        }
    }

    private void show() {
        container.removeAllViews();
        // The container is emptied before the previous shown ad is destroyed, so its view is
        // already gone when the replacement is added.
        if (shownAd != null) loader.destroy(shownAd);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT_DP * container.getResources().getDisplayMetrics().density));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(loadedView, params);
        // The waiting pair moves into shownAd. A second load with no new arrival therefore calls
        // loader.loadAd instead of adding the same view again.
        loadedView = null;
        shownAd = loadedAd;
        loadedAd = null;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        loadedView = nativeAdView;
        loadedAd = ad;
        // If hide ran before the ad arrived, the ad is kept for later instead of being shown.
        if (wanted) show();
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    }
}
