/*
 * Exercises the Bigo source under Robolectric: interstitial, rewarded video, splash, banner and
 * native ads are loaded, shown and clicked while a Recorder logs the callbacks. Further tests
 * cover consent, prices, stale ads, destroyed ads and failure codes. setUp marks the user as age
 * restricted through the static AppStartInfo flag. tearDown clears BigoAdSdk's static failure
 * switches so they do not leak between tests.
 */
package com.tornetra.bigo;

import static com.tornetra.Recorder.activity;
import static com.tornetra.Recorder.app;
import static com.tornetra.Recorder.idle;
import static com.tornetra.Recorder.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.tornetra.Recorder;
import com.tornetra.bigo.util.BidPriceUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.AppStartInfo;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.interfacz.OnSkipListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdBid;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigoExecutorTest {
    private final Recorder rec = new Recorder();
    private IBaseAdSummary bigo;

    @Before
    public void setUp() throws Exception {
        bigo = Recorder.source("bigo");
        AppStartInfo.ageRestrictedUser = true;
    }

    @After
    public void tearDown() {
        BigoAdSdk.failLoads = false;
        BigoAdSdk.failInit = false;
    }

    @Test
    public void interstitialLoadsWithConsentThenShowsAndCloses() {
        BaseInterstitial ad = bigo.getInterstitial(app(), network("app", "slot"));
        ad.setAdListener(rec);
        ad.loadAd();
        idle();
        // Because setUp marks the user as age restricted, loading records COPPA consent as false
        // in the SDK.
        assertEquals(false, BigoAdSdk.getUserConsent(ConsentOptions.COPPA));
        assertEquals(50.0, ad.getEcpmPrice(), 1e-9);
        ad.show(activity());
        idle();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "closed 7"), rec.events);
    }

    @Test
    public void anErrorWhileShowingIsAShowError() {
        BaseInterstitial ad = bigo.getInterstitial(app(), network("app", "slot"));
        ad.setAdListener(rec);
        ad.loadAd();
        idle();
        // A null activity still fires triggerShow, and after idle the SDK's own code 1002 arrives
        // as a showError rather than an exception.
        ad.show(null);
        idle();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "showError 1002"), rec.events);
    }

    @Test
    public void videoRewardsAndSplashRunsToItsEnd() {
        BaseVideo video = bigo.getVideo(app(), network("app", "slot"));
        video.setAdListener(rec);
        video.loadAd();
        idle();
        video.show(activity());
        idle();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "rewarded", "closed 7"), rec.events);

        Recorder splashRec = new Recorder();
        StringBuilder skip = new StringBuilder();
        BaseSplash splash = bigo.getSplash(app(), network("app", "splash"));
        splash.setAdListener(splashRec);
        splash.setOnSkipListener(new OnSkipListener() {
            public void onClick() {
                skip.append("skip");
            }

            public void onTimeReach() {
                skip.append("end");
            }
        });
        splash.loadAd();
        idle();
        // The returned activity is unused; the call only leaves a resumed activity in place before
        // show(), which takes no activity argument.
        activity();
        splash.show();
        idle();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown", "closed 7"), splashRec.events);
        // Only onTimeReach fired, not onClick, so the splash ran its full time and was not
        // skipped.
        assertEquals("end", skip.toString());
    }

    @Test
    public void bannerCountsImpressionOnScreenAndClick() {
        // show() is never called here. The banner is counted as shown once it is attached in the
        // activity's content view, so the list has no triggerShow.
        BaseBanner banner = bigo.getBanner(app(), network("app", "slot"), 2, 0);
        banner.setAdListener(rec);
        View view = banner.getBannerView();
        Activity activity = activity();
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        banner.loadAd();
        idle();
        view.performClick();
        assertEquals(Arrays.asList("trigger", "loaded", "shown", "clicked"), rec.events);
        banner.destroyAd();
        banner.loadAd();
        idle();
        // A destroyed banner cannot load again: the retry ends with failed 30001.
        assertEquals("failed 30001", rec.events.get(rec.events.size() - 1));
    }

    @Test
    public void nativeIsBuiltRenderedAndClicked() {
        BaseNative nativeAd = bigo.getNative(app(), network("app", "slot"), 3);
        nativeAd.setAdListener(rec);
        nativeAd.loadAd();
        idle();
        List<TAdNativeInfo> infos = nativeAd.getNativeAds();
        AdNativeInfo info = (AdNativeInfo) infos.get(0);
        assertEquals("Bigo ad slot", info.getTitle());
        assertEquals(0.5, info.getEcpmPrice(), 1e-9);
        // The native info's wrapper carries the same tracking bundle as the BaseNative that loaded
        // it.
        assertEquals(nativeAd.mBundle, info.getNativeAdWrapper().getTrackBundle());

        Activity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        bigo.getNativeViewHolder().bindView(activity, info, root);
        // After bindView, the root holds the bound views in order; the fifth child is tagged 6 and
        // the sixth is used as the call-to-action.
        assertEquals(6, root.getChildAt(4).getTag());
        View cta = root.getChildAt(5);
        // Only the CTA is registered as clickable, and idle lets the impression arrive as shown
        // native before the click.
        nativeAd.registerViewForInteraction(root, Collections.singletonList(cta), info);
        idle();
        cta.performClick();
        assertEquals(Arrays.asList("trigger", "loaded", "triggerShow", "shown native", "clicked native"), rec.events);

        info.getNativeAdWrapper().destroy();
        // Destroying the wrapper also drops the info from the ad's list, which becomes empty.
        assertEquals(0, nativeAd.getNativeAds().size());
        nativeAd.registerViewForInteraction(root, null, info);
        // Registering views for the destroyed ad reports showError 30004 at once, with no idle.
        assertEquals("showError 30004", rec.events.get(rec.events.size() - 1));
    }

    @Test
    public void failuresReachTheHost() {
        BaseInterstitial noApp = bigo.getInterstitial(app(), network("", "slot"));
        noApp.setAdListener(rec);
        noApp.loadAd();
        BaseInterstitial noShow = bigo.getInterstitial(app(), network("app", "slot"));
        noShow.setAdListener(rec);
        noShow.show(activity());
        BigoAdSdk.failLoads = true;
        BaseVideo noFill = bigo.getVideo(app(), network("app", "slot"));
        noFill.setAdListener(rec);
        noFill.loadAd();
        idle();
        // The first two codes need no idle: an empty app id fails the load with 30005, and showing
        // an ad that was never loaded gives 30004. The no-fill video's 1001 arrives only after
        // idle.
        assertEquals(Arrays.asList("trigger", "failed 30005", "triggerShow", "showError 30004", "trigger", "failed 1001"), rec.events);

        BigoAdSdk.failLoads = false;
        BaseInterstitial stale = bigo.getInterstitial(app(), network("app", "slot"));
        stale.setAdListener(rec);
        stale.loadAd();
        idle();
        // Moving the clock two hours on makes the loaded interstitial stale, so showing it reports
        // 30006 instead of shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        stale.show(activity());
        assertEquals("showError 30006", rec.events.get(rec.events.size() - 1));
    }

    @Test
    public void bidPriceIsZeroWithoutABid() {
        assertEquals(0, BidPriceUtil.getBidPrice(null), 0);
        // A bid whose getPrice throws is read as price 0, the same as no bid at all.
        assertEquals(0, BidPriceUtil.getBidPrice(new AdBid(1) {
            @Override
            public double getPrice() {
                throw new IllegalStateException("no price");
            }
        }), 0);
        // The Bigo source offers no query price.
        assertFalse(bigo.getQueryPrice() != null);
    }
}
