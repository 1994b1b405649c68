/*
 * Runs the IronSource source, backed by LevelPlay, under Robolectric. It checks consent metadata,
 * price, callback order for interstitial and rewarded ads, banner impression and click, and
 * failure codes. setUp clears the static initialized flag and sets a consenting user who is not
 * age restricted. tearDown resets LevelPlay's static failure switches.
 */
package com.tornetra.ironsource;

import static com.tornetra.Recorder.activity;
import static com.tornetra.Recorder.app;
import static com.tornetra.Recorder.idle;
import static com.tornetra.Recorder.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.tornetra.Recorder;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AppStartInfo;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.unity3d.mediation.LevelPlay;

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
public class IronSourceExecutorTest {
    private final Recorder rec = new Recorder();
    private IBaseAdSummary ironSource;

    @Before
    public void setUp() throws Exception {
        ironSource = Recorder.source("ironsource");
        Recorder.forgetInit(ironSource);
        AppStartInfo.userConsent = true;
        AppStartInfo.ageRestrictedUser = false;
    }

    @After
    public void tearDown() {
        LevelPlay.failInit = false;
        LevelPlay.failLoads = false;
    }

    @Test
    public void interstitialAndVideoLoadWithConsentAndShow() {
        BaseInterstitial ad = ironSource.getInterstitial(app(), network("key", "unit"));
        ad.setAdListener(rec);
        ad.loadAd();
        idle();
        assertEquals(true, IronSource.getConsent());
        // Consent true maps to do_not_sell "false", and a user who is not age restricted maps to
        // is_child_directed "false"; both are stored as strings.
        assertEquals("false", IronSource.getMetaData("do_not_sell"));
        assertEquals("false", IronSource.getMetaData("is_child_directed"));
        assertEquals(200.0, ad.getEcpmPrice(), 1e-6);
        ad.show(activity());
        idle();
        BaseVideo video = ironSource.getVideo(app(), network("key", "unit"));
        video.setAdListener(rec);
        video.loadAd();
        idle();
        video.show(activity());
        idle();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "closed 7",
                "trigger", "loaded", "triggerShow", "shown", "rewarded", "closed 7"), rec.events);
        // The source has no native format, so getNative returns null.
        assertNull(ironSource.getNative(app(), network("key", "unit"), 1));
    }

    @Test
    public void aShowWithoutActivityIsAShowError() {
        BaseInterstitial ad = ironSource.getInterstitial(app(), network("key", "unit"));
        ad.setAdListener(rec);
        ad.loadAd();
        idle();
        // A null activity fails the show at once with 30004; no idle is needed.
        ad.show(null);
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "showError 30004"), rec.events);
    }

    @Test
    public void bannerIsDisplayedOnScreenAndClicked() {
        BaseBanner banner = ironSource.getBanner(app(), network("key", "unit"), 2, 0);
        banner.setAdListener(rec);
        Activity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View view = banner.getBannerView();
        root.addView(view);
        banner.loadAd();
        idle();
        view.performClick();
        // show() is never called; the banner reports shown once it is on screen in the activity,
        // so the list has no triggerShow.
        assertEquals(Arrays.asList("trigger", "loaded", "shown", "clicked"), rec.events);
    }

    @Test
    public void failuresReachTheHost() {
        LevelPlay.failInit = true;
        BaseInterstitial initFails = ironSource.getInterstitial(app(), network("key", "unit"));
        initFails.setAdListener(rec);
        initFails.loadAd();
        idle();
        LevelPlay.failInit = false;
        LevelPlay.failLoads = true;
        BaseVideo noFill = ironSource.getVideo(app(), network("key", "unit"));
        noFill.setAdListener(rec);
        noFill.loadAd();
        idle();
        noFill.show(activity());
        // An init failure surfaces as 508 and a no-fill load as 509; showing the unfilled video
        // gives 30004.
        assertEquals(Arrays.asList("trigger", "failed 508", "trigger", "failed 509", "triggerShow", "showError 30004"), rec.events);

        // No app key: LevelPlay is never asked, so only the core's load timer ends the load.
        BaseInterstitial noKey = ironSource.getInterstitial(app(), network("", "unit"));
        noKey.setAdListener(rec);
        noKey.loadAd();
        // Idling 31 seconds of main-looper time lets the load timer fire and report 30007 as the
        // last event.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("failed 30007", rec.events.get(rec.events.size() - 1));
    }
}
