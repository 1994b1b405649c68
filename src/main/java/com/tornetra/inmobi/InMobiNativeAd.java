/*
 * Adapts an InMobi native ad to BaseNative. A load checks for a live context and a network config
 * and initialises the SDK. It then parses the code seat id, creates an SDK native object with ad
 * and video listeners, and calls load. On success the bid price and the SDK object are wrapped by
 * PltatformUtil.getAdNativeInfo into a TAdNativeInfo, which goes through the base filter into
 * mNatives. registerViewForInteraction records which info object later impression and click
 * callbacks report, and destroyAd destroys the SDK object and clears that record.
 */
package com.tornetra.inmobi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.inmobi.check.ExistsCheck;
import com.tornetra.inmobi.holder.PltatformUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

public class InMobiNativeAd extends BaseNative {

    /**
     * Replaced by each createNative call whose slot id parses, and destroyed by destroyAd.
     */
    private InMobiNative inMobiNative;
    /**
     * Set by registerViewForInteraction and cleared by destroyAd; impression and click callbacks
     * pass it on, so they report null before any registration.
     */
    private AdNativeInfo currentNativeInfo;

    public InMobiNativeAd(Context context, Network network, int adt) {
        super(context, network, adt);
        AdLogUtil.Log().d("inmobi", "adt = " + adt);

    }

    @Override
    protected void initNative() {

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (null != inMobiNative) {
            inMobiNative.destroy();
        }
        currentNativeInfo = null;
    }

    @Override
    protected void onNativeAdStartLoad() {
        Network network = mNetwork;
        Context context = null == mContext ? null : mContext.get();
        // Both must be present; otherwise the load fails at once with one combined message.
        if (null == context || null == network) {
            adFailedToLoad(new TAdErrorCode(30003, "null == mNetwork || null == mContext || null == mContext.get()"));
            return;
        }
        // Loading resumes asynchronously in loadAfterInit once the SDK reports its initialisation.
        ExistsCheck.initInmobi(context, network.getApplicationId(), (error -> loadAfterInit(context, network, error)));
    }

    @Override
    public void registerViewForInteraction(ViewGroup view, List<View> clickViews, AdNativeInfo nativeInfo) {
        // No views are handed to the SDK here; the call only records the info object and logs the
        // show trigger through logTrigerShow.
        currentNativeInfo = nativeInfo;
        logTrigerShow(currentNativeInfo);
    }

    @Override
    public void unregisterView(AdNativeInfo unregisterInfo) {

    }

    private void loadAfterInit(Context context, Network network, Error error) {
        if (null != error) {
            // Unlike the banner and interstitial adapters, an init error is reported with its own
            // message under code 30003.
            adFailedToLoad(new TAdErrorCode(30003, error.getMessage()));
            return;
        }
        try {
            createNative(context, network.getCodeSeatId());
        } catch (Exception e) {
            AdLogUtil.Log().d("inmobi", e.getMessage());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // A slot id that fails to parse has already been reported by createNative.
        if (null == inMobiNative) {
            return;
        }
        // The result, with price and filtering, arrives through the listener set in createNative.
        inMobiNative.load();
    }

    private void createNative(Context context, String codeSeatId) {
        // Create a native ad with placement id
        long slotId;
        try {
            // The id must parse as a decimal long; otherwise a failure is reported and no new SDK
            // object is created.
            slotId = Long.parseLong(codeSeatId);
        } catch (Exception e) {
            adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
            return;
        }

        inMobiNative = new InMobiNative(context, slotId, new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().e("inmobi", "InMobiNativeAd -->  ============ 获取到广告 进行类型转换 ============== ");
                // Unlike the other adapters, this price is passed on as parsed, without being
                // multiplied by 100 or checked for being positive.
                double price = 0.0;
                try {
                    // Any exception in this block, including a missing bidValue, fails the load.
                    JSONObject jsonObject = adMetaInfo.getBidInfo();
                    String bidValueStr = jsonObject.getString("bidValue");
                    BigDecimal bigDecimal = new BigDecimal(bidValueStr);
                    price = bigDecimal.doubleValue();


                    // The wrapper is built from the SDK object, the ad type, the base TTL, this
                    // adapter and the parsed price.
                    TAdNativeInfo adsData = PltatformUtil.getAdNativeInfo(inMobiNative, mAdt, getTtl(), InMobiNativeAd.this, price);
                    int filterCode = InMobiNativeAd.this.filter(adsData);
                    // 0 means the ad passed the filter
                    if (filterCode == 0) {
                        mNatives.add(adsData);
                    } else {
                        AdUtil.release(adsData);
                    }
                    // Success depends on whether mNatives holds any entries. A rejected ad has its
                    // wrapper released, and with an empty list the filter code itself becomes the
                    // error code, e.g. a non-zero filter result fails the load with that number.
                    if (!mNatives.isEmpty()) {
                        AdLogUtil.Log().e("inmobi", "InMobiNativeAd -->  ============ 获取到广告 进行类型转换 ==============  -----> SUCCESS ");
                        adLoaded(mNatives);
                    } else {
                        adFailedToLoad(new TAdErrorCode(filterCode, "adMob load failed filter"));
                        AdLogUtil.Log().w("inmobi", "ad not pass sensitive check or no icon or image filter:" + filterCode);
                    }
                } catch (Exception e) {
                    AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> " + e.getMessage());
                    adFailedToLoad(new TAdErrorCode(30003, e.getMessage()));
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus status) {
                // The listener is notified with a reason in case of failure
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad Load failed (" + status.getMessage() + ")");
                adFailedToLoad(new TAdErrorCode(30003, status.getMessage()));
            }

            @Override
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                // The callback is notified when the ad is going to open a full screen view
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad going fullscreen.");
            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                // The callback is notified when the ad has opened a full screen view
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFullScreenDisplayed");
            }

            @Override
            public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                // The callback is notified when a full screen view is closed
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFullScreenDismissed");
                // Closing the full-screen view is the only event mapped to adClosed; the other
                // full-screen and leave-application events only log.
                adClosed();
            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                // The callback is notified when the user is about to leave the application
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onUserWillLeaveApplication");
            }

            @Override
            public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
                // The callback is notified when an impression is recorded
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Impression recorded successfully");
                adImpression(currentNativeInfo);
            }

            @Override
            public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad clicked");
                adClicked(currentNativeInfo);
            }

            @Override
            public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdStatusChanged");
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFetchSuccessful with bid " + adMetaInfo.getBid());
            }
        });

        // Video event listener
        inMobiNative.setVideoEventListener(new VideoEventListener() {
            @Override
            public void onAudioStateChanged(InMobiNative inMobiNative, boolean status) {
                // Each video callback runs the listener's default implementation first and then
                // only logs; no video event reaches the base class.
                super.onAudioStateChanged(inMobiNative, status);
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Audio state changed");
            }

            @Override
            public void onVideoCompleted(InMobiNative inMobiNative) {
                super.onVideoCompleted(inMobiNative);
                // Called when the video is completely played
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Video completed");
            }

            @Override
            public void onVideoSkipped(InMobiNative inMobiNative) {
                super.onVideoSkipped(inMobiNative);
                // Called when the video is stopped or skipped while playing
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Video skipped");
            }
        });
    }
}
