/*
 * Tests the InMobi source under Robolectric: the consent and debug settings passed to InMobiSdk,
 * prices, callback order for full-screen, banner and native ads, and failure codes. setUp clears
 * the source's static initialized flag so each test starts InMobi again, and sets no consent with
 * an age-restricted user. tearDown restores InMobiSdk's static failure switches and bid value.
 */
package com.tornetra.inmobi;

import static com.tornetra.Recorder.activity;
import static com.tornetra.Recorder.app;
import static com.tornetra.Recorder.idle;
import static com.tornetra.Recorder.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.tornetra.Recorder;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.AppStartInfo;
import com.tornetra.common.interfacz.IBaseAdSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InMobiExecutorTest {
    private final Recorder rec = new Recorder();
    private IBaseAdSummary inMobi;

    @Before
    public void setUp() throws Exception {
        inMobi = Recorder.source("inmobi");
        Recorder.forgetInit(inMobi);
        AppStartInfo.userConsent = false;
        AppStartInfo.ageRestrictedUser = true;
    }

    @After
    public void tearDown() {
        InMobiSdk.failInit = false;
        InMobiSdk.failLoads = false;
        InMobiSdk.bidValue = 1.25;
    }

    @Test
    public void interstitialAndRewardLoadWithConsentAndShow() throws Exception {
        AdSourceConfig config = new AdSourceConfig();
        config.isDebug = true;
        // A debug config switches InMobiSdk's log level to DEBUG when init runs.
        inMobi.init(app(), config);
        assertEquals(InMobiSdk.LogLevel.DEBUG, InMobiSdk.getLogLevel());
        BaseInterstitial ad = inMobi.getInterstitial(app(), network("account", "123"));
        ad.setAdListener(rec);
        ad.loadAd();
        idle();
        assertTrue(InMobiSdk.isAgeRestricted());
        // userConsent false from setUp shows up as gdpr_consent_available false, and
        // ageRestrictedUser true as an age-restricted SDK.
        assertEquals(false, InMobiSdk.getConsent().getBoolean("gdpr_consent_available"));
        assertEquals(125.0, ad.getEcpmPrice(), 1e-9);
        ad.show(activity());
        idle();
        BaseVideo reward = inMobi.getVideo(app(), network("account", "123"));
        reward.setAdListener(rec);
        reward.loadAd();
        idle();
        reward.show(activity());
        idle();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "closed 7",
                "trigger", "loaded", "triggerShow", "shown", "rewarded", "closed 7"), rec.events);
    }

    @Test
    public void bannerShowsInItsContainerAndIsClicked() {
        BaseBanner banner = inMobi.getBanner(app(), network("account", "123"), 1, 0);
        banner.setAdListener(rec);
        // getBannerView returns a container; the InMobiBanner is read as its first child after
        // load and show.
        ViewGroup container = (ViewGroup) banner.getBannerView();
        banner.loadAd();
        idle();
        banner.show();
        InMobiBanner view = (InMobiBanner) container.getChildAt(0);
        view.performClick();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "clicked"), rec.events);
        // With 1 passed to getBanner, the banner is 250 dp tall: at density 2.0 that is 500
        // pixels.
        assertEquals(Math.round(250 * app().getResources().getDisplayMetrics().density), view.getLayoutParams().height);
    }

    @Test
    public void nativeIsRenderedImpressedAndClicked() {
        BaseNative nativeAd = inMobi.getNative(app(), network("account", "123"), 2);
        nativeAd.setAdListener(rec);
        nativeAd.loadAd();
        idle();
        AdNativeInfo info = (AdNativeInfo) nativeAd.getNativeAds().get(0);
        assertEquals("InMobi ad 123", info.getTitle());
        assertEquals(1.25, info.getEcpmPrice(), 1e-9);
        Activity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        inMobi.getNativeViewHolder().bindView(activity, info, root);
        // Binding and registering happen before the root is attached with setContentView. idle
        // then lets shown native arrive, and the fifth child is the one clicked.
        nativeAd.registerViewForInteraction(root, null, info);
        activity.setContentView(root);
        idle();
        root.getChildAt(4).performClick();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown native", "clicked native"), rec.events);
    }

    @Test
    public void failuresReachTheHost() {
        InMobiSdk.failInit = true;
        BaseInterstitial initFails = inMobi.getInterstitial(app(), network("account", "123"));
        initFails.setAdListener(rec);
        initFails.loadAd();
        idle();
        InMobiSdk.failInit = false;
        BaseVideo badSlot = inMobi.getVideo(app(), network("account", "not-a-number"));
        badSlot.setAdListener(rec);
        badSlot.loadAd();
        idle();
        InMobiSdk.bidValue = Double.NaN;
        BaseNative noBid = inMobi.getNative(app(), network("account", "123"), 2);
        noBid.setAdListener(rec);
        noBid.loadAd();
        idle();
        InMobiSdk.failLoads = true;
        BaseNative noFill = inMobi.getNative(app(), network("account", "123"), 2);
        noFill.setAdListener(rec);
        noFill.loadAd();
        idle();
        badSlot.show(activity());
        // A failed init gives 30005, while a non-numeric slot id, a NaN bid and a no-fill load all
        // give 30003. Showing the never-loaded video gives 30004 with no idle.
        assertEquals(Arrays.asList("trigger", "failed 30005", "trigger", "failed 30003", "trigger", "failed 30003",
                "trigger", "failed 30003", "triggerShow", "showError 30004"), rec.events);
    }
}
