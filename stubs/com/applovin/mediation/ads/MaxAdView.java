// Stand-in for AppLovin MAX's banner view: a plain coloured strip naming its unit. A load posts
// onAdLoaded (or, while the test switch is set, onAdLoadFailed) on the main looper, and the
// revenue is paid when the loaded banner is on screen. It does not refresh by itself, so starting
// and stopping auto-refresh change nothing.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.impl.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(com.standin.AdLook.BANNER);
        TextView label = new TextView(context);
        label.setText("Ad " + adUnitId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StandInAd.post(() -> {
            if (listener == null) return;
            if (StandInAd.failLoads) {
                StandInAd.log(MaxAdFormat.BANNER, adUnitId, "load failed");
                listener.onAdLoadFailed(adUnitId, StandInAd.noFill());
                return;
            }
            MaxAd ad = new StandInAd(adUnitId, MaxAdFormat.BANNER);
            StandInAd.log(MaxAdFormat.BANNER, adUnitId, "loaded");
            listener.onAdLoaded(ad);
            if (isShown() && revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        listener = null;
    }
}
