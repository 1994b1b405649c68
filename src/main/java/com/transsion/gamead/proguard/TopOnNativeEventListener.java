/*
 * Bridges TopOn's native ad events to the game: an impression or click is logged, tracked with the
 * event from the owner's analyticsHelper, then passed to the optional listener; video events are
 * ignored.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdShowListener;

/**
 * Events of a TopOn native ad being shown: impression and click go to the game and are tracked.
 */
public final class TopOnNativeEventListener implements ATNativeEventListener {

    /**
     * Supplies the analyticsHelper that builds the impression and click events.
     */
    public final TopOnNativeAd owner;
    public final GameAdShowListener listener;

    public TopOnNativeEventListener(TopOnNativeAd owner, GameAdShowListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo info) {
        AdLogger.info("GAD_Native", "On native ad impression by top on.");
        // Tracking runs before the null check, so impressions are counted even when the game
        // passed no listener.
        GameAnalytics.tracker(owner.analyticsHelper.impressionEvent().params);
        if (listener != null) {
            // One impression raises both onShow and onAdImpression, in that order.
            listener.onShow();
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo info) {
        AdLogger.info("GAD_Native", "On native ad click by top on.");
        // Same order as impressions: tracked first, then the game's onClick if a listener is set.
        GameAnalytics.tracker(owner.analyticsHelper.clickEvent().params);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) {
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
    }
}
