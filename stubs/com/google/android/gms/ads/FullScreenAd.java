// Stand-in for Google Mobile Ads (AdMob): what its full-screen formats share. A show posts shown, impression
// (with its paid value), the reward for rewarded formats, then dismissed.
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    protected final ResponseInfo responseInfo;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    protected FullScreenAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    protected static <A> void load(String adUnitId, java.util.function.Function<ResponseInfo, A> make, AdLoadCallback<A> callback) {
        MobileAds.load(adUnitId, new MobileAds.LoadResult() {
            public void loaded(ResponseInfo info) {
                callback.onAdLoaded(make.apply(info));
            }

            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public String getAdUnitId() {
        return responseInfo.getAdUnitId();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /**
     * Ignores the activity and shows nothing: unlike the real SDK, which waits for the user, every
     * event through dismissal is posted at once in one main-thread task.
     */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        MobileAds.MAIN.post(() -> {
            FullScreenContentCallback c = callback;
            if (c != null) {
                c.onAdShowedFullScreenContent();
                c.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(0, "USD", MobileAds.paidValueMicros));
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
            }
            if (c != null) {
                c.onAdDismissedFullScreenContent();
            }
        });
    }
}
