/*
 * Adapts Amazon's DTB SDK to the rewarded-video mediation layer, and loads only through
 * client-side bidding. startBiddingRequest sets biddingStarted and runs the normal load path. That
 * path reads the slot id, initializes the SDK through AmazonATInitManager, then requestAd asks for
 * a 320x480 video bid. When a bid arrives, an interstitial is built from the bid info and fetched.
 * Its load reports a bidding result that carries the price point, and its later events go to the
 * impression listener.
 */
package com.anythink.network.amazon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import android.view.View;

import java.util.Map;
import java.util.UUID;

public class AmazonATRewardedVideoAdapter extends CustomRewardVideoAdapter {

    /**
     * Shared with the rest of the package through getLogTag.
     */
    private static String logTag = "AmazonATRewardedVideoAdapter";
    String placementId;
    String payload;
    /**
     * Set as soon as a bid response arrives; isAdReady, show and destory all depend only on
     * whether it is null.
     */
    DTBAdInterstitial interstitialAd;
    /**
     * Set only by startBiddingRequest, and requestAd checks it, so a load started without bidding
     * always ends in a load failure.
     */
    boolean biddingStarted;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {

        // The same "adslot_id" value sizes the DTB request and is what getNetworkPlacementId
        // returns.
        placementId = ATInitMediation.getStringFromMap(serverExtras, "adslot_id");
        payload = ATInitMediation.getStringFromMap(serverExtras, "payload");
        // A missing or empty slot id fails before any SDK initialization is attempted.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "Amazon: placement_id is empty");
            return;
        }

        // requestAd runs only after initialization succeeds; an init failure message is passed
        // straight through as the load failure.
        AmazonATInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                requestAd(context);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // Must be set before the load path, because requestAd reads it once SDK init calls back.
        biddingStarted = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        // Returns true at once; the bid outcome arrives later through the DTB callbacks.
        return true;
    }

    @Override
    public void show(Activity activity) {
        // Does nothing when no bid has arrived yet.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    static String getLogTag() {
        return logTag;
    }

    @Override
    public void destory() {
        // Clearing the reference makes isAdReady return false.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AmazonATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return AmazonATInitManager.getInstance().getNetworkName();
    }

    @Override
    public boolean isAdReady() {
        // True as soon as the bid response creates the interstitial, even while fetchAd is still
        // running.
        return interstitialAd != null;
    }


    private void requestAd(Context context) {
        if (biddingStarted) {
            final DTBAdRequest adLoader = AmazonATInitManager.getInstance().a();
            // The requested slot is a 320 by 480 video keyed by the placement id.
            adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, placementId));
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(final AdError adError) {
                    // The name of the error-code enum becomes the failure code.
                    notifyATLoadFail(adError.getCode().name(), adError.getMessage());
                }

                @Override
                public void onSuccess(final DTBAdResponse dtbAdResponse) {
                    // The price point string travels as the bidding result's extra, since the
                    // numeric price in the result is 0.
                    final String price = SDKUtilities.getPricePoint(dtbAdResponse);

                    final String bidJson = SDKUtilities.getBidInfo(dtbAdResponse);
                    interstitialAd = new DTBAdInterstitial(context, new DTBAdInterstitialListener() {
                        @Override
                        public void onAdLoaded(final View view) {
                            // The result is a success with price 0, a fresh random UUID string and
                            // USD as currency.
                            ATBiddingResult atBiddingResult = ATBiddingResult.success(0, UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.USD);
                            atBiddingResult.setExtra(price);
                            // If no bidding listener is present, the successful load is not
                            // reported anywhere.
                            if (mBiddingListener != null) {
                                mBiddingListener.onC2SBiddingResultWithCache(atBiddingResult, null);
                            }

                        }

                        @Override
                        public void onAdFailed(final View view) {
                            notifyATLoadFail("", "Amazon callback onAdFailed()");
                        }

                        @Override
                        public void onAdOpen(final View view) {
                        }

                        @Override
                        public void onImpressionFired(final View view) {
                            if (mImpressionListener != null) {
                                // The impression is what counts as the start of playback.
                                mImpressionListener.onRewardedVideoAdPlayStart();
                            }
                        }

                        @Override
                        public void onAdClosed(final View view) {
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdClosed();
                            }

                        }

                        @Override
                        public void onAdClicked(final View view) {
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdPlayClicked();
                            }
                        }

                        @Override
                        public void onAdLeftApplication(final View view) {

                        }


                        @Override
                        public void onVideoCompleted(View view) {
                            // Completion reports play end first and then the reward, in that
                            // order.
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdPlayEnd();
                            }
                            if (mImpressionListener != null) {
                                mImpressionListener.onReward();
                            }
                        }
                    });


                    // Loads the creative from the bid info; the outcome comes back through the
                    // listener above.
                    interstitialAd.fetchAd(bidJson);

                }
            });
        } else {
            // Any load not started through startBiddingRequest ends here.
            notifyATLoadFail("", "unsupported in this version");
        }

    }

    private void loadParams(Map<String, Object> serverExtras) {
        placementId = ATInitMediation.getStringFromMap(serverExtras, "adslot_id");
        payload = ATInitMediation.getStringFromMap(serverExtras, "payload");
    }
}
