/*
 * Shows a TopOn banner: loadBanner creates an ATBannerView, then waits for a task posted on the
 * container to size the view to the container's measured width, attach it, hook up
 * TopOnBannerListener and start loading. Later results arrive through that listener, refreshBanner
 * reloads the same view, and destroyBanner releases it.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.impl.AdImplBase;
import com.transsion.gamead.proguard.AdLogger;

import java.util.HashMap;

public final class TopOnBanner extends AdImplBase {
    public ATBannerView bannerView;

    @Override
    public final void loadBanner(Activity activity, int i) {
        // A fresh view replaces bannerView on each call, and the placement id is set before any
        // load.
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(placementId);
        AdLogger.info("GAD_Banner", "Try to get banner view draw by topOn.");
        // Wait until the container is laid out so its measured width is known.
        container.post(new Runnable() {
            @Override
            public void run() {
                AdLogger.info("GAD_Banner", "On get banner view pre draw by topOn.");
                // Either may be null by the time the posted task runs, for example after
                // destroyBanner has cleared bannerView.
                if (container != null && bannerView != null) {
                    AdLogger.info("GAD_Banner", "Config bannerView size and layout config by topOn.");
                    int measuredWidth = container.getMeasuredWidth();
                    HashMap<String, Object> map = new HashMap<>();
                    // The same width goes under both keys; a container 1080 px wide gives 1080 for
                    // each.
                    map.put("ad_width", measuredWidth);
                    map.put("key_width", measuredWidth);
                    bannerView.setLocalExtra(map);
                    // The listener is attached before loadAd so that no early callback is missed.
                    bannerView.setBannerAdListener(new TopOnBannerListener(TopOnBanner.this));
                    container.addView(bannerView);
                    bannerView.loadAd();
                    GameAnalytics.tracker(eventParams.load().bundle);
                    return;
                }
                AdLogger.error("GAD_Banner", "The banner container object is null by topOn.");
                GameAdLoadListener loadListener = listener;
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(-140, "The banner container object is null.");
                }
                // Only this failure path clears loading here; on success the listener callbacks
                // clear it.
                loading = false;
            }
        });
    }

    @Override
    public final String getNetworkName() {
        return "top on";
    }

    @Override
    public final ViewGroup getBannerView() {
        return bannerView;
    }

    @Override
    public final void refreshBanner() {
        if (bannerView != null) {
            GameAnalytics.tracker(eventParams.load().bundle);
            bannerView.loadAd();
        }
    }

    @Override
    public final void destroyBanner() {
        // The view is destroyed and emptied, then dropped, so refreshBanner and clearListener do
        // nothing afterwards.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView.removeAllViews();
            bannerView = null;
        }
    }

    @Override
    public final void clearListener() {
        if (bannerView != null) {
            bannerView.setBannerAdListener(null);
        }
    }
}
