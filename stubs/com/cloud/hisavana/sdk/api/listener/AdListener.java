// Stand-in for the Hisavana SDK: the host's listener for one ad.
package com.cloud.hisavana.sdk.api.listener;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;

import java.util.List;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdLoaded(List<TaNativeInfo> nativeInfos) {
    }

    public void onError(TaErrorCode errorCode) {
    }

    public void onTimeOut() {
    }

    public void onAdShow() {
    }

    public void onAdShowError(TaErrorCode errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdClosed(TBannerView bannerView) {
    }

    public void onAdClosed(TaNativeInfo nativeInfo) {
    }

    public void onNativeAdClick(TaNativeInfo nativeInfo) {
    }

    public void onNativeAdShow(TaNativeInfo nativeInfo) {
    }

    public void onRewarded() {
    }

    public void onBiddingSuccess(BidInfo bidInfo) {
    }

    public void onBiddingFailed(TaErrorCode errorCode) {
    }
}
