/*
 * Passes TopOn banner callbacks to the owning TopOnBanner. Most of them clear its loading flag;
 * shows and auto-refreshes report the network firm id through onShown, and clicks go to analytics
 * and the banner listener. Load results go to onLoaded or onLoadFailed.
 */
package com.transsion.gamead.impl.topon;

import android.os.SystemClock;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AnalyticsHolder;

public final class TopOnBannerListener implements ATBannerListener {
    public final TopOnBanner host;

    public TopOnBannerListener(TopOnBanner topOnBanner) {
        this.host = topOnBanner;
    }

    @Override
    public final void onBannerAutoRefreshFail(AdError adError) {
        // An auto-refresh failure only clears loading and logs; no listener is told.
        this.host.loading = false;
        AdLogger.error("GAD_Banner", "On banner auto refresh fail ,the error code = " + adError.getCode() + ", the message = " + adError.getDesc());
    }

    @Override
    public final void onBannerAutoRefreshed(ATAdInfo aTAdInfo) {
        this.host.loading = false;
        AdLogger.info("GAD_Banner", "On banner auto refreshed by top on.");
        this.host.onShown(aTAdInfo.getNetworkFirmId() + "");
    }

    @Override
    public final void onBannerClicked(ATAdInfo aTAdInfo) {
        // The click time is taken from elapsedRealtime, the monotonic clock, and stored in the
        // shared AnalyticsHolder.
        AnalyticsHolder.instance.lastReportTime = SystemClock.elapsedRealtime();
        this.host.loading = false;
        AdLogger.info("GAD_Banner", "On banner clicked by top on");
        GameAnalytics.tracker(this.host.eventParams.clicked().bundle);
        GameAdBannerListener listener = this.host.listener;
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    public final void onBannerClose(ATAdInfo aTAdInfo) {
        this.host.loading = false;
        this.host.onClosed();
    }

    @Override
    public final void onBannerShow(ATAdInfo aTAdInfo) {
        this.host.loading = false;
        AdLogger.info("GAD_Banner", "On banner show by top on.");
        String firmId = "";
        // With no ad info, the firm id passed on is the empty string.
        if (aTAdInfo != null) {
            firmId += aTAdInfo.getNetworkFirmId();
        }
        this.host.onShown(firmId);
    }

    @Override
    public final void onBannerFailed(AdError adError) {
        // The error code arrives as a string and must be numeric; "1001" becomes 1001 and is
        // passed on with the description.
        this.host.onLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
    }

    @Override
    public final void onBannerLoaded() {
        this.host.onLoaded();
    }
}
