/*
 * Drives the AppLovin source through the mediation base classes under Robolectric, with a Recorder
 * as listener. It checks the exact callback order for interstitial, rewarded video and banner ads,
 * and the error codes the host sees. Each step that posts work is followed by idle, so its
 * callbacks land before the next step. StandInAd.failLoads is a static switch that one test turns
 * on and tearDown turns off.
 */
package com.tornetra.applovin;

import static com.tornetra.Recorder.activity;
import static com.tornetra.Recorder.app;
import static com.tornetra.Recorder.idle;
import static com.tornetra.Recorder.network;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.impl.StandInAd;
import com.tornetra.Recorder;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.interfacz.IBaseAdSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLovinExecutorTest {
    private final Recorder rec = new Recorder();
    private IBaseAdSummary appLovin;

    @Before
    public void setUp() throws Exception {
        appLovin = Recorder.source("applovin");
    }

    @After
    public void tearDown() {
        // The flag is static, so leaving it set would make loads fail in every later test of the
        // run.
        StandInAd.failLoads = false;
    }

    @Test
    public void interstitialAndVideoLoadAfterInitAndShow() {
        BaseInterstitial ad = appLovin.getInterstitial(app(), network("key", "zone"));
        ad.setAdListener(rec);
        ad.loadAd();
        idle();
        ad.show(activity());
        idle();
        BaseVideo video = appLovin.getVideo(app(), network("key", "zone"));
        video.setAdListener(rec);
        video.loadAd();
        idle();
        video.show(activity());
        idle();
        // Both formats go trigger, loaded, triggerShow, shown, closed 7; only the video adds
        // rewarded, placed before closed.
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "closed 7",
                "trigger", "loaded", "triggerShow", "shown", "rewarded", "closed 7"), rec.events);
    }

    @Test
    public void aShownInterstitialIsNotShownAgain() {
        BaseInterstitial ad = appLovin.getInterstitial(app(), network("key", "zone"));
        ad.setAdListener(rec);
        ad.loadAd();
        idle();
        ad.show(activity());
        idle();
        ad.show(activity());
        idle();
        // The second show reaches triggerShow but ends in showError 30004 with no second shown, so
        // a shown interstitial cannot be shown again.
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "closed 7", "triggerShow", "showError 30004"), rec.events);
    }

    @Test
    public void bannerRendersInARelativeLayoutAndIsClicked() {
        BaseBanner banner = appLovin.getBanner(app(), network("key", "zone"), 0, 0);
        banner.setAdListener(rec);
        View view = banner.getBannerView();
        // The banner view gets a RelativeLayout parent before loadAd; the height check below reads
        // the layout params it ends up with.
        new RelativeLayout(app()).addView(view);
        banner.loadAd();
        idle();
        banner.show();
        idle();
        view.performClick();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "clicked"), rec.events);
        // The height must be 50 dp converted to pixels and rounded: at density 2.0 that is 100, at
        // 1.5 it is 75.
        assertEquals(Math.round(50 * app().getResources().getDisplayMetrics().density), view.getLayoutParams().height);
    }

    @Test
    public void failuresReachTheHost() {
        StandInAd.failLoads = true;
        BaseVideo noFill = appLovin.getVideo(app(), network("key", "zone"));
        noFill.setAdListener(rec);
        noFill.loadAd();
        idle();
        // show is not followed by idle, yet its triggerShow and showError 30004 come before the
        // next trigger, so an unloaded ad reports the show error at once.
        noFill.show(activity());
        // An empty zone makes the interstitial report a failed request at once.
        BaseInterstitial noZone = appLovin.getInterstitial(app(), network("key", ""));
        noZone.setAdListener(rec);
        noZone.loadAd();
        // Advancing the clock 31 seconds runs every delayed task due in that window before the
        // check. The no-fill video reports 204 and the empty zone reports 30001.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("trigger", "failed 204", "triggerShow", "showError 30004", "trigger", "failed 30001"), rec.events);
    }
}
