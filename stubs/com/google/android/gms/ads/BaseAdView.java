// Stand-in for Google Mobile Ads (AdMob): a banner view, a plain coloured strip of its ad size naming its unit;
// a load reports loaded, then an impression with its paid value.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.standin.AdLook;

public class BaseAdView extends ViewGroup {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean collapsible;

    public BaseAdView(Context context) {
        super(context);
        setBackgroundColor(AdLook.BANNER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : AdLook.dp(this, adSize.getHeight());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Ad " + adUnitId);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Unlike the real SDK, which reports an impression only once the banner is shown, this load
     * reports loaded and impression together, then a paid event of fixed USD value; only the
     * request's "collapsible" key is read.
     */
    public void loadAd(AdRequest request) {
        MobileAds.load(adSize == null ? null : adUnitId, new MobileAds.LoadResult() {
            public void loaded(ResponseInfo info) {
                responseInfo = info;
                collapsible = request.extras.containsKey("collapsible");
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
                if (paidListener != null) {
                    paidListener.onPaidEvent(new AdValue(0, "USD", MobileAds.paidValueMicros));
                }
            }

            public void failed(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /** Whether the loaded ad is a collapsible banner (asked for with the "collapsible" extra). */
    public boolean isCollapsible() {
        return collapsible;
    }

    public void destroy() {
        adListener = null;
        paidListener = null;
    }
}
