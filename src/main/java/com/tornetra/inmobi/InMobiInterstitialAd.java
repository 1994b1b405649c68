/*
 * Adapts an InMobi interstitial to BaseInterstitial. A load checks for a network config and a live
 * context and initialises the SDK with the network's application id. In that callback it parses
 * the code seat id, creates a new SDK interstitial bound to a listener and calls load, so each
 * successful parse replaces the previous SDK object. isLoaded and showing both depend on the SDK's
 * isReady flag. The listener forwards load results, impressions, clicks, closes and display
 * failures to the base class.
 */
package com.tornetra.inmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.check.ExistsCheck;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

public class InMobiInterstitialAd extends BaseInterstitial {
    /**
     * Null until the first slot id parses, and while null, isLoaded returns false and a show
     * reports an error.
     */
    private InMobiInterstitial inMobiInterstitial;

    public InMobiInterstitialAd(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected void initInterstitial() {
        // Nothing is set up here; the SDK object is built during loading instead.
        AdLogUtil.Log().d("inmobi", "initInterstitial");
    }

    @Override
    public boolean isLoaded() {
        // True only once the SDK holds a ready ad, not merely once the object exists.
        return inMobiInterstitial != null && inMobiInterstitial.isReady();
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // With no ready ad a show error is reported instead of calling the SDK; the activity
        // argument is not used.
        if (null != inMobiInterstitial && inMobiInterstitial.isReady()) {
            inMobiInterstitial.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("inmobi", "onInterstitialShow show error,interstitial is null");
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        AdLogUtil.Log().d("inmobi", "onInterstitialStartLoad");
        // Taken before the null checks so loadAfterInit can log the elapsed init time.
        long initTime = System.currentTimeMillis();

        Network network = mNetwork;
        if (null == network) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }

        Context context = null == mContext ? null : mContext.get();
        if (null == context) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }

        // Loading resumes asynchronously in loadAfterInit with the context and network captured
        // here.
        ExistsCheck.initInmobi(context, network.getApplicationId(), (error) -> loadAfterInit(initTime, context, network, error));
    }

    private void loadAfterInit(long initTime, Context context, Network network, Error error) {
        AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd " +
                "initTime " + (System.currentTimeMillis() - initTime) +
                " --- error: " + error
        );
        // An init error fails the load before any SDK object is created.
        if (null != error) { // init fail
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }
        try {
            createInterstitial(context, network.getCodeSeatId());
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", e.getMessage());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // A slot id that fails to parse has already been reported by createInterstitial.
        if (null == inMobiInterstitial){
            return;
        }
        // The outcome arrives through the listener set in createInterstitial, not as a return
        // value.
        inMobiInterstitial.load();
    }

    private void createInterstitial(Context context, String codeSeatId) {
        AdLogUtil.Log().d("inmobi", "initInMobi");
        long slotId;
        try {
            // The id must parse as a decimal long; null or non-numeric text is reported as a load
            // failure, and no new SDK object is created.
            slotId = Long.parseLong(codeSeatId);
        } catch (Exception e) {
            adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
            return;
        }
        // The listener is bound at construction, so every SDK object made here reports back to
        // this adapter instance.
        inMobiInterstitial = new InMobiInterstitial(context, slotId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdLoadSucceeded，" + "adMetaInfo = " + adMetaInfo.getBidInfo());
                try {
                    // A missing or unparsable bidValue is only logged; the load still succeeds
                    // without a price.
                    JSONObject jsonObject = adMetaInfo.getBidInfo();
                    String bidValueStr = jsonObject.getString("bidValue");
                    BigDecimal bigDecimal = new BigDecimal(bidValueStr);
                    double price = bigDecimal.doubleValue();
                    if(price > 0){
                        // Stored as 100 times the bid, e.g. 0.8 becomes 80.0; a zero or negative
                        // bid leaves the price unset.
                        setEcpmPrice(price * 100);
                    }
                } catch (Exception e) {
                    AdLogUtil.Log().d("inmobi", Log.getStackTraceString(e));
                }
                adLoaded();
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdLoadFailed :" + inMobiAdRequestStatus.getMessage());
                adFailedToLoad(new TAdErrorCode(30003, inMobiAdRequestStatus.getMessage()));
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "onAdFetchSuccessful");
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "onAdFetchFailed");
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdWillDisplay");
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDisplayed");
                // The impression is counted when the SDK reports the ad as displayed, not when
                // show is called.
                adImpression(null);
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDisplayFailed");
                // A display failure after show uses the same show-error code as a show with no
                // ready ad.
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDismissed");
                adClosed();
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onRewardsUnlocked");
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onUserLeftApplication");
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdClicked");
                adClicked(null);
            }
        });
    }
}
