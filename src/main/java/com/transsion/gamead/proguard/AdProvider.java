/*
 * A native ad source: only loadAd must be written, and the defaults forward one name to another,
 * so a source overrides just the names it uses.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;

/**
 * A native ad source. The sources implement some of the steps under other names; the defaults join
 * them.
 */
public interface AdProvider {

    void loadAd(GameAdLoadListener listener);

    default void load(GameAdLoadListener listener) {
        loadAd(listener);
    }

    default void reloadAd() {
    }

    default void showAd(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener) {
    }

    default void showNativeAd(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener) {
        showAd(view, binder, listener);
    }

    default void closeAd() {
    }

    /**
     * close, closeNativeAd and destroy each end in closeAd; an override that doesn't call on skips
     * the links after it.
     */
    default void destroy() {
        closeAd();
    }

    default void closeNativeAd() {
        destroy();
    }

    default void close() {
        closeNativeAd();
    }

    default void release() {
    }
}
