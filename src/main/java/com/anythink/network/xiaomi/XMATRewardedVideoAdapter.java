/*
 * Loads and shows a zeus SDK rewarded video behind the CustomRewardVideoAdapter contract.
 * loadCustomNetworkAd reads position_id, payload and bidtoken from serverExtra and fails at once
 * if position_id is empty. Otherwise it initializes the SDK through XMATInitManager and loads the
 * ad only from the init success callback. SDK events are mapped onto mLoadListener for loading and
 * onto mImpressionListener for playback and reward. The bid request info, version, network name
 * and consent methods all delegate to the init manager.
 */
package com.anythink.network.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;

import java.util.Map;

public class XMATRewardedVideoAdapter extends CustomRewardVideoAdapter {
    private RewardedVideoAd rewardedVideoAd;
    private String placementId;
    private String payload;
    private String bidToken;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // An empty or missing position_id reports an error with an empty code and returns before
        // SDK init is attempted.
        placementId = ATInitMediation.getStringFromMap(serverExtra, "position_id");
        if (TextUtils.isEmpty(placementId)) {
            if (null != mLoadListener) {
                mLoadListener.onAdLoadError("", "xiaomi: position_id is empty");
            }
            return;
        }

        // payload and bidtoken may be empty; they are only used when loadRewardedVideo computes
        // the bid.
        payload = ATInitMediation.getStringFromMap(serverExtra, "payload");
        bidToken = ATInitMediation.getStringFromMap(serverExtra, "bidtoken");

        // The application context is used both for init and for the ad object, not the caller's
        // context.
        final Context applicationContext = context.getApplicationContext();

        XMATInitManager.getInstance().initSDK(applicationContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // Loading waits for init to succeed; an init failure reaches mLoadListener with an
                // empty code.
                loadRewardedVideo(applicationContext);

            }

            @Override
            public void onFail(String msg) {
                if (null != mLoadListener) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }
        });

    }

    private void loadRewardedVideo(Context context) {
        rewardedVideoAd = new RewardedVideoAd(context, placementId);
        rewardedVideoAd.setAdListener(new com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.AdListener() {
            @Override
            public void onAdShow() {
                if (null != mImpressionListener) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            // A dismissal is reported as play end and then closed, in that order.
            @Override
            public void onAdDismissed() {
                if (null != mImpressionListener) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                if (null != mImpressionListener) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onReward() {
                if (null != mImpressionListener) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onAdLoaded() {

                if (null != mLoadListener) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdError(String error) {
                // The SDK error string is passed as the code with an empty message, the reverse of
                // the native ad's order.
                if (null != mLoadListener) {
                    mLoadListener.onAdLoadError(error, "");
                }
            }

        });
        XMATInitManager.getInstance();
        // As in the native ad, the bid is set only when XMATInitManager.a returns a non-empty
        // string.
        String bid = XMATInitManager.a(bidToken, payload);
        if(!TextUtils.isEmpty(bid)){
            rewardedVideoAd.setBid(bid);
        }
        rewardedVideoAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        // False before loadRewardedVideo has run and after destory, because both leave the field
        // null.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void show(Activity activity) {
        // The activity argument is not used, and nothing happens when no ad has been created.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void destory() {

        if (null != rewardedVideoAd) {
            // The listener is cleared before destroy and the field is nulled, so isAdReady then
            // reports false.
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return XMATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkName() {
        return XMATInitManager.getInstance().getNetworkName();
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBidRequestInfoListener listener) {
        // Bid request info is delegated to the init manager, together with the false flag and the
        // caller's listener.
        XMATInitManager.getInstance().a(context, serviceExtras, false, listener);
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return XMATInitManager.getInstance().setUserDataConsent(context, isConsent, isEUTraffic);
    }

}
