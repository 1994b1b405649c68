package com.tornetra.applovin.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.tornetra.applovin.excuter.AppLovinBanner;
import com.tornetra.applovin.excuter.AppLovinInterstitial;
import com.tornetra.applovin.excuter.AppLovinVideo;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;

/**
 * Entry point for the AppLovin ad source (legacy zone API). It creates the banner, interstitial
 * and rewarded executors, which load only after initAppLovin.
 */
public class ExistsCheck implements IBaseAdSummary {

    /**
     * Starts the AppLovin SDK once. When it is already up, the listener runs at once with its
     * configuration. The SDK takes its key from the app's manifest, so appId is only logged.
     */
    public static void initAppLovin(String appId, AppLovinSdk.SdkInitializationListener listener) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(HSCoreUtil.getContext());
        if (sdk.isInitialized()) {
            listener.onSdkInitialized(sdk.getConfiguration());
            return;
        }
        AdLogUtil.Log().d("applovin_log", "initAppLovin appId = " + appId);
        sdk.initializeSdk(listener);
    }

    @Override
    public void init(@NonNull Context context, AdSourceConfig adSourceConfig) {
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int bannerSize, int bannerType) {
        return new AppLovinBanner(context, network, bannerSize);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new AppLovinInterstitial(context, network);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new AppLovinVideo(context, network);
    }

    /**
     * No native, splash, price query or native view holder is offered; these all return null.
     */
    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return null;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }
}
