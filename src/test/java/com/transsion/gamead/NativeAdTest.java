/*
 * Checks native ads for sources 2 and 3, and checks that source 1 has none. For each source a
 * native ad is loaded, bound into a GameNativeAdView through the binder's view ids, and shown
 * until an impression arrives. Closing it then starts a new load. The load and show listeners
 * write into one events list per test instance, so a single string records the full order of
 * callbacks.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdTest {
    final List<String> events = new ArrayList<>();
    /**
     * Maps each part of the ad to a view id in gamead_native_ad; the title check below reads one
     * of these ids back.
     */
    final GameNativeAdViewBinder binder = new GameNativeAdViewBinder.Builder(R.layout.gamead_native_ad)
            .titleId(R.id.gamead_native_title).descriptionId(R.id.gamead_native_body).callToActionId(R.id.gamead_native_cta)
            .iconId(R.id.gamead_native_icon).mediaId(R.id.gamead_native_media).priceId(R.id.gamead_native_price)
            .ratingId(R.id.gamead_native_rating).storeId(R.id.gamead_native_store).adChoicesView(R.id.gamead_native_ad_choices)
            .build();

    GameAdLoadListener loadListener() {
        return new GameAdLoadListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int code, String msg) { events.add("failed " + code); }
        };
    }

    GameAdShowListener showListener() {
        return new GameAdShowListener() {
            public void onShow() { events.add("show"); }
            public void onAdImpression() { events.add("impression"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onShowFailed(int code, String msg) { events.add("showFailed " + code); }
        };
    }

    @Test
    public void adMobAndTopOnDrawTheAdIntoTheGamesLayoutAndReloadAfterClose() throws Exception {
        for (String unit : new String[] {"admob-native", "topon-native"}) {
            // The unit's prefix chooses source 2 or 3, and the stubbed network writes "Ad " plus
            // the unit name into the title.
            Activity activity = GameAds.start(unit.startsWith("admob") ? 2 : 3);
            // Cleared on each pass because both sources write to the same list.
            events.clear();
            AdController.loadNativeAd(loadListener());
            GameAds.await(() -> events.contains("loaded"));
            GameNativeAdView view = new GameNativeAdView(activity);
            activity.setContentView(view);
            AdController.perform(new NativeAdShower(view, binder, showListener()));
            GameAds.await(() -> events.contains("impression"));
            assertEquals("Ad " + unit, ((TextView) view.findViewById(R.id.gamead_native_title)).getText().toString());
            AdController.getInstance().closeTemplateAd();
            // Four events: closing produces a second "loaded" from the new load and no "close"
            // callback.
            GameAds.await(() -> events.size() == 4);
            assertEquals(unit, "[loaded, show, impression, loaded]", events.toString());
        }
        GameAds.start(2);
    }

    @Test
    public void tornetraHasNoNativeAd() throws Exception {
        Activity activity = GameAds.start(1);
        AdController.loadNativeAd(loadListener());
        GameAds.await(() -> !events.isEmpty());
        AdController.perform(new NativeAdShower(new GameNativeAdView(activity), binder, showListener()));
        // The show fails at once with -3, since it is asserted straight after perform; the load
        // had already failed with 3.
        assertEquals("[failed 3, showFailed -3]", events.toString());
        // Switches back to source 2 for the tests that follow in the same JVM.
        GameAds.start(2);
    }
}
