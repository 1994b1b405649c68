/*
 * Adapts an InMobi interstitial object to the BaseVideo reward flow. A load first makes sure the
 * InMobi SDK is initialized through ExistsCheck.initInmobi. It then parses the network's code seat
 * id into a placement, builds a fresh InMobiInterstitial with a listener, and requests an ad. The
 * listener turns SDK events into the base class callbacks: loaded (with an eCPM price from the bid
 * info), load failure, impression, show error, click, reward and close. The ad object field is the
 * state shared by load, the readiness check and show, so show works only after a load has produced
 * a ready object.
 */
package com.tornetra.inmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.check.ExistsCheck;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

public class InMobiRewardAd extends BaseVideo {
    /**
     * Null until the first load gets past placement parsing. Replaced by each createInterstitial
     * that parses, and cleared when the placement id fails to parse.
     */
    private InMobiInterstitial interstitialAd;
    /**
     * Defaults to 3 and is changed only through setLoadType; here it is read only in log messages.
     */
    private int loadType = 3;

    public InMobiRewardAd(Context context, Network network) {
        super(context, network);
    }

    @Override
    public boolean isLoaded() {
        // Needs both a created object and the SDK's own readiness, so an object whose request is
        // still in flight counts as not loaded.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Checked again here because show can be reached without a prior isLoaded call; a missing
        // or unready ad goes to onAdShowError instead of the SDK.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e(ExistsCheck.TAG, "onVideoShow show error,interstitial is null or not ready");
        }
    }

    @Override
    protected void initVideo() {

    }

    @Override
    protected void onVideoStartLoad() {
        // Taken before SDK init so the callback can log how long init took, for example 1200 ms.
        final long startTime = System.currentTimeMillis();
        final Network network = mNetwork;
        if (network == null) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }

        // mContext is a reference that can be cleared; a null field and a cleared reference both
        // fail the load with 30003 before the SDK is touched.
        final Context context = mContext == null ? null : mContext.get();
        if (context == null) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }

        // The rest of the load runs only inside this callback; once init has succeeded before,
        // ExistsCheck calls it at once on the calling thread.
        ExistsCheck.initInmobi(context, network.getApplicationId(), new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiInterstitialAd initTime " + (System.currentTimeMillis() - startTime) + " --> InMobiRewardAd --> loadType = " + loadType);
                // An init error ends the load here, and no ad object is created.
                if (error != null) {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                } else {
                    // An exception from creating the ad fails the load. A placement id that fails
                    // to parse has already been reported by createInterstitial.
                    try {
                        createInterstitial(context, network.getCodeSeatId());
                    } catch (Exception e) {
                        AdLogUtil.Log().e(ExistsCheck.TAG, e.getMessage());
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                        return;
                    }

                    // Null here means the placement id did not parse and the failure was already
                    // reported, so no request is sent.
                    if (interstitialAd != null) {
                        interstitialAd.load();
                    }
                }
            }
        });

    }

    /**
     * Only changes the value printed in the init and bid-fetch log lines.
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * The placement id must parse as a long. If it does not, this clears any earlier ad object,
     * reports 30003 and returns without creating one.
     */
    private void createInterstitial(Context context, String placementId) {
        long placement;
        try {
            placement = Long.parseLong(placementId);
        } catch (Exception e) {
            interstitialAd = null;
            adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
            return;
        }

        // A new object is made for every load, and the previous one is dropped; its listener
        // reports into this adapter.
        interstitialAd = new InMobiInterstitial(context, placement, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onAdLoadSucceeded");
                try {
                    // The bid value is parsed exactly through BigDecimal and stored times 100, for
                    // example "1.25" becomes 125.0. A zero, negative, missing or unparsable value
                    // leaves the price unset, and the exception is only logged.
                    JSONObject bidInfo = adMetaInfo.getBidInfo();
                    String bidValue = bidInfo.getString("bidValue");
                    BigDecimal bigDecimal = new BigDecimal(bidValue);
                    double eCPM = bigDecimal.doubleValue();
                    if (eCPM > 0) {
                        setEcpmPrice(eCPM*100);
                    }
                } catch (Exception e) {
                    AdLogUtil.Log().d(ExistsCheck.TAG, Log.getStackTraceString(e));
                }
                // Runs whether or not a price was set, so a missing bid value never blocks the
                // loaded callback.
                adLoaded();
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onAdLoadFailed");
                // The SDK's status message is passed on under code 30003.
                adFailedToLoad(new TAdErrorCode(30003, inMobiAdRequestStatus.getMessage()));
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {

            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                // Only logged; the load result comes from onAdLoadSucceeded or onAdLoadFailed.
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> Bid fetch failure : " + inMobiAdRequestStatus.getMessage() + " ----- loadType = " + loadType);
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onAdDisplayed");
                // The impression is counted when the SDK reports the ad as displayed, not at
                // onAdWillDisplay.
                adImpression(null);
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onAdDisplayFailed");
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onAdWillDisplay");
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onAdDismissed");
                adClosed();
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onUserLeftApplication");
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onRewardsUnlocked");
                // The reward follows the SDK's unlock event, separate from the dismiss that closes
                // the ad.
                onReward();
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                // Keeps the listener's default click handling before reporting the click upward.
                super.onAdClicked(inMobiInterstitial, map);
                AdLogUtil.Log().d(ExistsCheck.TAG, "InMobiReward --> onAdClicked");
                adClicked(null);
            }
        });
    }
}
