/*
 * Creates the Bigo ad-source adapters (banner, interstitial, native, native view holder, video,
 * splash) for the IBaseAdSummary contract, and runs the Bigo SDK start-up that every adapter
 * shares. Each adapter's load path calls the static initBigo. It refreshes the user consent on
 * every call, answers at once if the SDK is already initialized, and otherwise builds an AdConfig
 * and reports the outcome through BigoInitCallback. The debug flag in that config comes from a
 * static field that only init writes, so init has to run before the first initBigo call for the
 * flag to take effect.
 */
package com.tornetra.bigo.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.tornetra.bigo.executer.BigoBanner;
import com.tornetra.bigo.executer.BigoInterstitial;
import com.tornetra.bigo.executer.BigoNative;
import com.tornetra.bigo.executer.BigoSplash;
import com.tornetra.bigo.executer.BigoVideo;
import com.tornetra.bigo.holder.NativeAdViewHolder;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.AppStartInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

public class ExistsCheck implements IBaseAdSummary {
    /**
     * Static, so one value is shared by every adapter. It stays false until init copies isDebug
     * from the ad-source config.
     */
    private static boolean debug;

    /**
     * Uses whatever debug value init stored last. Once the SDK is initialized, later changes to
     * debug have no effect, because initBigo skips this path.
     */
    private static AdConfig buildConfig(String appId) {
        return new AdConfig.Builder()
                .setAppId(appId)
                .setDebug(debug)
                .build();
    }

    /**
     * Runs when the SDK's initialize completion fires. It does not assume success there: it asks
     * BigoAdSdk.isInitialized() again, and sends onFailed when the SDK still reports not
     * initialized.
     */
    private static void dispatchInitResult(BigoInitCallback callback) {
        if (BigoAdSdk.isInitialized()) {
            callback.onCompleted();
        } else {
            callback.onFailed();
        }
    }

    public static void initBigo(String appId, BigoInitCallback callback) {
        AdLogUtil.Log().d("bigo_log",
                "initBigo status = " + BigoAdSdk.isInitialized() + ", ageRestrictedUser = " + !AppStartInfo.ageRestrictedUser);
        // Placed before the initialized check, so consent is set again on every load, not only on
        // first start-up. The value passed is the inverse of ageRestrictedUser, so a restricted
        // user (true) gives false.
        BigoAdSdk.setUserConsent(HSCoreUtil.getContext(), ConsentOptions.COPPA, !AppStartInfo.ageRestrictedUser);
        // Fast path: once the SDK is up, the caller's onCompleted runs synchronously, before
        // initBigo returns.
        if (BigoAdSdk.isInitialized()) {
            callback.onCompleted();
            return;
        }
        try {
            AdConfig adConfig = buildConfig(appId);
            // On this path the callback arrives later, through dispatchInitResult, when the SDK
            // signals that start-up has finished.
            BigoAdSdk.initialize(HSCoreUtil.getContext(), adConfig, () -> dispatchInitResult(callback));
        } catch (Exception e) {
            AdLogUtil.Log().e("sdk_init", "ExistsCheck --> Bigo--> initialize exception");
            callback.onFailed();
        }
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int sizeType, int layoutId) {
        return new BigoBanner(context, network, sizeType);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new BigoInterstitial(context, network);
    }

    @Override
    public BaseNative getNative(Context context, Network network, int layoutId) {
        return new BigoNative(context, network, layoutId);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new BigoVideo(context, network);
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        // No price-query object is provided for this source; callers get null.
        return null;
    }

    @Override
    public void init(@NonNull Context context, AdSourceConfig adSourceCfg) {
        // Despite the @NonNull annotation, nulls are checked. On null input only a log is written,
        // and debug keeps its earlier value.
        if (context == null || adSourceCfg == null) {
            AdLogUtil.Log().d("bigo_log", "Bigo initialize exception");
            return;
        }
        ExistsCheck.debug = adSourceCfg.isDebug;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return new BigoSplash(context, network);
    }

    /**
     * initBigo reports its outcome through one of these two methods. The adapters start their SDK
     * load request only from onCompleted.
     */
    public interface BigoInitCallback {
        void onCompleted();

        void onFailed();
    }
}
