/*
 * Hs banner implementation of AdImplBase. load builds a TBannerView, adds it to the inherited
 * container with a request body that carries a BannerAdListener, and starts the load. reload
 * repeats the load on the same view, and destroy tears the view down and drops it. Load failures
 * arrive from the listener through onLoadFailed, which clears the loading flags and either hands
 * off to the retry path or reports straight to the listener.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TBannerView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.AdImplBase;

public final class HsBannerAd extends AdImplBase {

    public TBannerView bannerView;

    public TAdRequestBody requestBody;

    /**
     * Shared with BannerAdListener, which serializes each callback's ad info with it.
     */
    public final Gson gson = new Gson();

    @Override
    public void load(Activity activity, int loadMode) {
        bannerView = new TBannerView(activity);
        bannerView.setAdSize(0);                                                                        // set ad size.
        bannerView.setAdUnitId(adUnitId);                                                               // set id.
        requestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdditionalListener(new BannerAdListener(this))
                .build();                                                                                           // set listener.
        // loadMode 1 and 2 map to banner types 1 and 2. Any other value, such as 0 or -1, maps to
        // type 0.
        if (loadMode == 1) {
            bannerView.setBannerType(1);
        } else if (loadMode == 2) {
            bannerView.setBannerType(2);
        } else {
            bannerView.setBannerType(0);
        }
        // The view is placed in the container before the request body is set and the load starts.
        container.addView(bannerView);
        bannerView.setRequestBody(requestBody);                                                         // set RequestBody
        GameAnalytics.tracker(eventBuilder.setCallLoad().params);
        bannerView.loadAd();                                                                                    // load Ad
    }

    @Override
    public String getSourceName() {
        return "hs";
    }

    @Override
    public void reload() {
        // With no earlier load there is no view, so reload does nothing and no load event is
        // tracked.
        if (bannerView != null) {
            GameAnalytics.tracker(eventBuilder.setCallLoad().params);
            bannerView.loadAd();
        }
    }

    @Override
    public void clearListener() {
        if (requestBody != null) {
            requestBody.setAdListener(null);
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMessage) {
        AdLogger.error("GAD_Banner", "On hs banner fail to load , the code = " + errorCode + ",the message = " + errorMessage);
        loading = false;
        loaded = false;
        // With retries enabled, the three-argument overload in the base class handles the failure
        // and the listener. Otherwise the listener hears of the failure at once.
        if (RetryConfig.instance.enabled) {
            onLoadFailed(errorCode, errorMessage, listener);
        } else if (listener != null) {
            listener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }

    @Override
    public ViewGroup getView() {
        return bannerView;
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            // The reference is cleared after destroy, so a later destroy or reload finds null and
            // does nothing.
            bannerView.destroy();
            bannerView.removeAllViews();
            bannerView = null;
        }
    }

}
