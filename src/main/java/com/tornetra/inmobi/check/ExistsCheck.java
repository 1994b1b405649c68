/*
 * Serves as the InMobi entry point for the mediation layer: it runs SDK initialization and hands
 * out InMobi-backed ad objects for each format. initInmobi is shared with the ad adapters and
 * keeps a static success flag, so calls after one success skip straight to the callback. It passes
 * the age-restriction and consent values from AppStartInfo to the SDK. Splash and price query
 * return null here.
 */
package com.tornetra.inmobi.check;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiNativeAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.holder.NativeAdViewHolder;
import com.tornetra.inmobi.mock.InMobiFactory;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

public class ExistsCheck implements IBaseAdSummary {
    public static final String TAG = "inmobi";

    /**
     * Set only from the SDK init result, so a failed init leaves it false and the next call tries
     * again.
     */
    private static boolean initialized = false;//初始化成功标识

    /**
     * 初始化
     *
     * @param context
     */
    public static void initInmobi(Context context, String applicationId, final SdkInitializationListener callback) {
        // Returns without calling the callback, so no init result is delivered for a null context.
        if (context == null) {
            return;
        }

        try {

            // After one successful init, callers get a null error right away instead of a second
            // SDK init.
            if (initialized) {
                callback.onInitializationComplete(null);
                return;
            }


            // The age flag is set before init so it is in place when the SDK starts.
            InMobiSdk.setIsAgeRestricted(AppStartInfo.ageRestrictedUser);

            JSONObject consentObject = new JSONObject();
            // Consent is sent as a JSON object under the key gdpr_consent_available.
            consentObject.put("gdpr_consent_available", AppStartInfo.userConsent);

            InMobiSdk.init(context, applicationId, consentObject, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(@Nullable Error error) {
                    // Stores success before forwarding, so a caller that starts another load from
                    // inside the callback already takes the fast path.
                    initialized = error == null;
                    if (callback != null) {
                        callback.onInitializationComplete(error);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from building the consent object or from SDK init are only logged, and
            // the callback is not called.
            AdLogUtil.Log().e(TAG, "ExistsCheck --> InMobi --> " + Log.getStackTraceString(e));
        }

    }


    @Override
    public BaseBanner getBanner(Context context, Network network, int size, int type) {
        // Banner, interstitial and video adapters are wrapped through InMobiFactory, while the
        // native ad is returned directly.
        return InMobiFactory.createBaseBanner(context, network, new InMobiBannerAd(context, network, size));
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return InMobiFactory.createBaseInterstitial(context, network, new InMobiInterstitialAd(context, network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int type) {
        return new InMobiNativeAd(context, network, type);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return InMobiFactory.createBaseVideo(context, network, new InMobiRewardAd(context, network));
    }

    @Override
    public void init(@NonNull Context context, AdSourceConfig mParams) {
        // Only the debug log level is set here; SDK init itself goes through initInmobi.
        if (mParams != null) {
            if (mParams.isDebug) {
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            }
        }
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }
}
