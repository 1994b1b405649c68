// Stand-in for Google Mobile Ads (AdMob): one native ad; each asset is made from its unit; drawn, it reports its impression.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final ResponseInfo responseInfo;
    private final MediaContent mediaContent = new MediaContent();
    private final AdListener adListener;
    private boolean destroyed;

    public NativeAd(ResponseInfo responseInfo, AdListener adListener) {
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    void impressed() {
        if (!destroyed && adListener != null) {
            adListener.onAdImpression();
        }
    }

    public String getHeadline() {
        return "Ad " + responseInfo.getAdUnitId();
    }

    public String getBody() {
        return "About " + responseInfo.getAdUnitId();
    }

    public String getCallToAction() {
        return "Open " + responseInfo.getAdUnitId();
    }

    public Image getIcon() {
        Drawable icon = new ColorDrawable(0xff000000 | responseInfo.getAdUnitId().hashCode());
        return new Image() {
            public Drawable getDrawable() {
                return icon;
            }
        };
    }

    public String getPrice() {
        return "Price " + responseInfo.getAdUnitId();
    }

    public String getStore() {
        return "Store " + responseInfo.getAdUnitId();
    }

    /**
     * Unlike real ads, whose rating may be null, this is always 1 to 5: floorMod keeps a negative
     * hash in 0..4, e.g. hash -7 gives 3, so 4.0.
     */
    public Double getStarRating() {
        return 1.0 + Math.floorMod(responseInfo.getAdUnitId().hashCode(), 5);
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        destroyed = true;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
