package com.transsion.gamead.proguard;

import android.util.Log;

import com.transsion.gamead.AdConfigHolder;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseNativeAd;

/**
 * Native ad placeholder that never delivers an ad.
 *
 * <p><b>Behavior:</b>
 * <ul>
 *   <li>{@link #loadAd(GameAdLoadListener)} immediately invokes
 *       {@link GameAdLoadListener#onAdFailedToLoad(int, String)} with
 *       {@code "no ad"} (code 3).</li>
 *   <li>{@link #showNativeAd(GameNativeAdView, GameNativeAdViewBinder, GameAdShowListener)}
 *       immediately invokes {@link GameAdShowListener#onShowFailed(int, String)}
 *       with {@code "not ready"} (code -3).</li>
 *   <li>{@link #destroy()} and {@link #release()} are no-ops.</li>
 * </ul>
 */
public final class NoAdFallback extends BaseNativeAd implements AdProvider {

    private static final String TAG = "GameNativeAd";
    /**
     * Evaluated once when the class loads, so changing logEnabled afterwards has no effect on this
     * value.
     */
    private static final boolean LOGGABLE = AdConfigHolder.manager.sdkReady || Log.isLoggable(TAG, Log.VERBOSE);
    private final NativeExtras extras;

    public NoAdFallback() {
        // The extras tag is read from AdConfigHolder when the object is constructed, not on each
        // use.
        this.extras = new NativeExtras(AdConfigHolder.manager.nativeUnitId);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadAd(GameAdLoadListener loadListener) {
        // The failure is reported synchronously, before loadAd returns. A null listener is
        // accepted and the result is dropped.
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(3, "no ad");
        }
    }

    @Override
    public void showNativeAd(GameNativeAdView container, GameNativeAdViewBinder binder,
                             GameAdShowListener showListener) {
        // Same as loadAd: the failure fires before the method returns, and nothing happens if the
        // listener is null.
        if (showListener != null) {
            showListener.onShowFailed(-3, "not ready");
        }
    }

    @Override
    public void release() {
    }
}
