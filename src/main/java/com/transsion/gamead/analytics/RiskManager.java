/*
 * Reports one "initRisk" analytics event per start() and keeps a list of activity class names of
 * third-party ad SDKs. start() stores the application and its context, posts
 * ReportInitRiskRunnable on a new Handler with a 15-second delay, and registers a
 * ReportLifecycleCallback. When the runnable fires, it builds the event from the SDK version,
 * package name and app version, then calls release(). release() removes any pending runnable and
 * unregisters that callback. registerAdActivities() fills the whitelist and registers an
 * ActivityLifecycleTracker; it is independent of start() and release().
 */
package com.transsion.gamead.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdSdkVersion;

import com.transsion.gamead.proguard.ActivityLifecycleTracker;
import com.transsion.gamead.proguard.ReportLifecycleCallback;

import java.util.ArrayList;

public final class RiskManager {
    // Activity class names of third-party ad SDKs
    public final ArrayList activityWhitelist = new ArrayList();
    public Application application;
    /**
     * Set by start() and never cleared; the runnable skips the event when it is null.
     */
    public Context context;
    /**
     * new Handler() binds to the calling thread's Looper, so start() must run on a thread that has
     * one, or the constructor throws.
     */
    public Handler handler;
    public ReportLifecycleCallback lifecycleCallback;
    public long lastReportTime = 0;
    public int reportCount = 0;
    public final long reportIntervalMs = 3000;
    public ReportInitRiskRunnable reportRunnable;

    /**
     * A second call finds handler null and skips the removal, but it unregisters the same
     * lifecycle callback again because application is kept.
     */
    public final void release() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.reportRunnable);
        }
        // These are cleared only after removeCallbacks, because removal needs the exact runnable
        // reference.
        this.handler = null;
        this.reportRunnable = null;
        Application application = this.application;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallback);
        }
    }

    /**
     * Calling start twice replaces handler, runnable and callback; release() then cancels and
     * unregisters only the newest ones, while the first runnable still fires.
     */
    public final void start(Application application) {
        this.context = application.getApplicationContext();
        this.application = application;
        Handler handler = new Handler();
        this.handler = handler;
        ReportInitRiskRunnable reportInitRiskRunnable = new ReportInitRiskRunnable(this);
        this.reportRunnable = reportInitRiskRunnable;
        // 15000 ms, so the report goes out 15 seconds after start().
        handler.postDelayed(reportInitRiskRunnable, 15000L);
        ReportLifecycleCallback reportLifecycleCallback = new ReportLifecycleCallback(this);
        this.lifecycleCallback = reportLifecycleCallback;
        application.registerActivityLifecycleCallbacks(reportLifecycleCallback);
    }

    /**
     * A null application adds nothing and registers no tracker.
     */
    public final void registerAdActivities(Application application) {
        if (application != null) {
            ArrayList arrayList = this.activityWhitelist;
            arrayList.add("com.vungle.ads.internal.ui.VungleActivity");
            arrayList.add("com.inmobi.ads.rendering.InMobiAdActivity");
            arrayList.add("com.google.android.gms.ads.AdActivity");
            arrayList.add("com.yandex.mobile.ads.common.AdActivity");
            arrayList.add("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity");
            arrayList.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity");
            arrayList.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");
            arrayList.add("com.mbridge.msdk.newreward.player.MBRewardVideoActivity");
            arrayList.add("com.mbridge.msdk.activity.MBCommonActivity");
            arrayList.add("com.mbridge.msdk.out.LoadingActivity");
            arrayList.add("com.applovin.adview.AppLovinFullscreenActivity");
            arrayList.add("com.facebook.ads.AudienceNetworkActivity");
            arrayList.add("sg.bigo.ads.api.CompanionAdActivity");
            arrayList.add("com.unity3d.services.ads.adunit.AdUnitActivity");
            arrayList.add("com.unity3d.services.ads.adunit.AdUnitTransparentActivity");
            arrayList.add("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");
            arrayList.add("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity");
            arrayList.add("com.unity3d.ads.adplayer.FullScreenWebViewDisplay");
            arrayList.add("jp.maio.sdk.android.AdFullscreenActivity");
            arrayList.add("jp.maio.sdk.android.HtmlBasedAdActivity");
            arrayList.add("com.startapp.sdk.ads.list3d.List3DActivity");
            arrayList.add("com.startapp.sdk.ads.interstitials.OverlayActivity");
            arrayList.add("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity");
            arrayList.add("net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity");
            arrayList.add("net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity");
            arrayList.add("net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity");
            arrayList.add("com.taurusx.tax.ui.TaxVideoActivity");
            arrayList.add("com.taurusx.tax.ui.AppOpenAdActivity");
            arrayList.add("com.taurusx.tax.ui.AppOpenNativeAdActivity");
            arrayList.add("com.taurusx.tax.mraid.MraidVideoPlayerActivity");
            arrayList.add("com.taurusx.tax.ui.TaxWebViewActivity");
            arrayList.add("com.smaato.sdk.rewarded.view.RewardedInterstitialAdActivity");
            arrayList.add("com.smaato.sdk.interstitial.view.InterstitialAdActivity");
            arrayList.add("com.amazon.aps.ads.activity.ApsInterstitialActivity");
            arrayList.add("com.amazon.device.ads.DTBInterstitialActivity");
            arrayList.add("com.kwai.network.framework.adCommon.activity.AllianceEmptyShellActivity");
            arrayList.add("com.kidoz.sdk.api.ui_views.interstitial.KidozAdActivity");
            arrayList.add("com.huawei.openalliance.ad.activity.PPSBridgeActivity");
            arrayList.add("com.huawei.openalliance.ad.activity.PPSLauncherActivity");
            arrayList.add("com.huawei.openalliance.ad.activity.ComplianceActivity");
            arrayList.add("io.bidmachine.nativead.view.VideoPlayerActivity");
            arrayList.add("io.bidmachine.rendering.ad.fullscreen.FullScreenActivity");
            arrayList.add("com.explorestack.iab.mraid.MraidActivity");
            arrayList.add("com.explorestack.iab.mraid.MraidDialogActivity");
            arrayList.add("com.explorestack.iab.vast.activity.VastActivity");
            arrayList.add("com.chartboost.sdk.view.CBImpressionActivity");
            arrayList.add("com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity");
            arrayList.add("com.my.target.common.MyTargetActivity");
            arrayList.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
            arrayList.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
            arrayList.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
            arrayList.add("com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity");
            arrayList.add("io.presage.interstitial.ui.InterstitialAndroid8TransparentActivity");
            arrayList.add("io.presage.interstitial.ui.InterstitialAndroid8RotableActivity");
            arrayList.add("io.presage.interstitial.ui.InterstitialActivity");
            arrayList.add("com.anythink.basead.ui.ATLandscapeTranslucentActivity");
            arrayList.add("com.anythink.basead.ui.ATPortraitTranslucentActivity");
            arrayList.add("com.anythink.core.basead.ui.web.WebLandPageActivity");
            arrayList.add("com.anythink.basead.ui.RewardExitConfirmDialogActivity");
            arrayList.add("com.anythink.basead.ui.activity.ATMixSplashActivity");
            // This callback is not stored, so release() does not unregister it.
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        }
    }

    /**
     * Static nested class: it reaches its manager only through the explicit riskManager reference.
     */
    static final class ReportInitRiskRunnable implements Runnable {
        final RiskManager riskManager;

        ReportInitRiskRunnable(RiskManager riskManager) {
            this.riskManager = riskManager;
        }

        @Override
        public void run() {
            Context context = riskManager.context;
            // If context is null, no event is sent, but release() still runs.
            if (context != null) {
                String adVersion = AdSdkVersion.get(context);
                String packageName = riskManager.context.getPackageName();
                // Stays empty when the package lookup throws, so the event is still sent with an
                // empty "avn".
                String appVersion = "";
                try {
                    appVersion = riskManager.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // The session value is the wall-clock time at which the report runs, not the time
                // start() was called.
                bundle.putLong("session", System.currentTimeMillis());
                bundle.putString("ad_ver", adVersion);
                bundle.putString("apkg", packageName);
                bundle.putString("avn", appVersion);
                bundle.putString("target", "gamead");
                bundle.putInt("version_type", 1);
                bundle.putString("action", "chestRisk");
                bundle.putString("eventType", "initRisk");
                GameAnalytics.tracker(bundle);
            }
            // Running release from inside run makes removeCallbacks find nothing left to cancel,
            // and it also unregisters the lifecycle callback.
            riskManager.release();
        }
    }
}
