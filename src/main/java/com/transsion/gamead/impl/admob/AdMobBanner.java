/*
 * Builds a Google Mobile Ads adaptive banner inside the host container inherited from AdImplBase
 * and requests an ad for it. loadBanner creates the AdView and checks the container right away. It
 * then posts a Runnable on the container that sizes the view from the container's width, attaches
 * it and starts the load. Results come back through BannerAdListener, which stores the response
 * and source ids in the public fields, and through BannerPaidEventListener, which reads those ids
 * when it reports revenue. destroy releases the view and sets it to null, after which reloadAd and
 * clearListeners do nothing until loadBanner runs again.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.R;
import com.transsion.gamead.impl.AdImplBase;
import com.transsion.gamead.proguard.AdLogger;

import java.util.UUID;

public final class AdMobBanner extends AdImplBase {

    /**
     * Replaced by a new view on every loadBanner call and returned by getAdContainer; null before
     * the first load and after destroy.
     */
    public AdView adView;
    /**
     * Response id of the last loaded ad, written by BannerAdListener.onAdLoaded and sent with
     * impression and paid events; stays empty until a load returns response info.
     */
    public String adResponseId = "";
    /**
     * Source id of the adapter that served the last ad; onAdLoaded resets it to "-1" and
     * overwrites it only when loaded adapter info is present.
     */
    public String adSourceId = "-1";

    @Override
    public final ViewGroup getAdContainer() {
        return adView;
    }

    @Override
    public final String getPlatformName() {
        return "admob";
    }

    @Override
    public final synchronized void loadBanner(Activity activity, int bannerStyle) {
        adView = new AdView(activity);
        adView.setId(R.id.banner_ad);
        adView.setAdUnitId(adUnitId);

        // Only exceptions thrown while checking or posting are caught here and reported as -60;
        // the Runnable runs later from the container's message queue, outside this block.
        try {
            if (null == container) {
                AdLogger.error("GAD_Banner", "Can not find banner ad container!");
                if (null != adListener) {
                    adListener.onAdFailedToLoad(-61, "Can not find banner ad container!");
                }
                GameAnalytics.tracker(eventHelper.loadFailedEvent(-61).event);
                return;
            }

            if (null == adView || null != adView.getAdSize()) {
                AdLogger.error("GAD_Banner", "Banner view ad size had config.");
                if (null != adListener) {
                    adListener.onAdFailedToLoad(-62, "Banner view ad size had config.");
                }
                GameAnalytics.tracker(eventHelper.loadFailedEvent(-62).event);
                return;
            }

            AdLogger.info("GAD_Banner", "Try to get banner view draw by " + getPlatformName() + ".");
            // Deferred to the UI thread after pending layout passes, when container.getWidth() has
            // a chance to be non-zero.
            container.post(new Runnable() {
                @Override
                public void run() {
                    AdLogger.info("GAD_Banner", "On get banner view pre draw by " + getPlatformName() + ".");
                    // The Activity may finish between posting and running; the load is then
                    // abandoned and nothing is added to the container.
                    if (null == activity || activity.isFinishing()) {
                        AdLogger.error("GAD_Banner", "Activity is finish by " + getPlatformName() + ".");
                        if (null != adListener) {
                            adListener.onAdFailedToLoad(-30, "Param must be not null.");
                        }
                        return;
                    }
                    // container or adView may have been cleared in the meantime (destroy sets
                    // adView to null); only this branch also resets the inherited loading flag.
                    if (null == container || null == adView) {
                        AdLogger.error("GAD_Banner", "The banner container object is null by " + getPlatformName() + ".");
                        if (null != adListener) {
                            adListener.onAdFailedToLoad(-140, "The banner container object is null.");
                        }
                        loading = false;
                        return;
                    }
                    AdLogger.info("GAD_Banner", "Config adview size and layout config by " + getPlatformName() + ".");
                    BaseAdView adView = AdMobBanner.this.adView;
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    // The adaptive size takes a width in dp: a 1080 px container at density 2.75
                    // gives 1080 / 2.75 = 392.7, truncated to 392.
                    int conWidth = container.getWidth();
                    // A container that has not been laid out yet reports 0, so the full screen
                    // width in pixels is used instead.
                    if (conWidth == 0) {
                        conWidth = outMetrics.widthPixels;
                    }
                    float adWidthPixels = conWidth;
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                            activity, adWidth);
                    // The size is set before loadAd and can be set once; the -62 check above
                    // refuses a view whose size is already set.
                    adView.setAdSize(adSize);
                    // Fills the container's width and lets the banner take the height of its
                    // adaptive size.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    AdMobBanner.this.adView.setLayoutParams(layoutParams);
                    container.addView(AdMobBanner.this.adView);

                    // Any non-zero style requests a collapsible banner: 1 collapses to the top, others to the bottom.
                    AdRequest adRequest;
                    if (0 != bannerStyle) {
                        Bundle bundle = new Bundle();
                        if (1 == bannerStyle) {
                            bundle.putString("collapsible", "top");
                        } else {
                            bundle.putString("collapsible", "bottom");
                        }
                        // Each collapsible request carries a newly generated UUID as its request
                        // id.
                        bundle.putString("collapsible_request_id",
                                UUID.randomUUID().toString());
                        adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                                .build();
                    } else {
                        adRequest = new AdRequest.Builder().build();
                    }
                    // Attached before loadAd so that load success or failure reaches this banner;
                    // the paid listener is attached right after the load call.
                    AdMobBanner.this.adView.setAdListener(new BannerAdListener(AdMobBanner.this));
                    AdLogger.info("GAD_Banner", "Call load banner by " + getPlatformName() + ".");
                    GameAnalytics.tracker(eventHelper.loadEvent().event);
                    AdMobBanner.this.adView.loadAd(adRequest);
                    AdMobBanner.this.adView.setOnPaidEventListener(new BannerPaidEventListener(AdMobBanner.this));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.error("GAD_Banner", "Load banner error, please check your page for " + getPlatformName() + ".");
            if (null != adListener) {
                adListener.onAdFailedToLoad(-60, "Load banner error, please check your page for " + getPlatformName() + ".");
            }
            GameAnalytics.tracker(eventHelper.loadFailedEvent(-60).event);
        }
    }

    @Override
    public final void reloadAd() {
        if (null != adView) {
            GameAnalytics.tracker(eventHelper.loadEvent().event);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
    }

    @Override
    public final void clearListeners() {
        // Detaches both SDK callbacks so that later events no longer reach this banner's listeners
        // or analytics.
        if (null != adView) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
        }
    }

    @Override
    public final void destroy() {
        // Destroys the SDK view, removes its children and drops the reference; the view itself is
        // not removed from the container here.
        if (null != adView) {
            adView.destroy();
            adView.removeAllViews();
            adView = null;
        }
    }

}
