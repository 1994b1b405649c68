// Stand-in for the Unity LevelPlay SDK: a banner view, a plain coloured strip of its size naming its unit; loaded,
// it is displayed once on screen, and a tap is a click.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.standin.AdLook;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayAdSize size = LevelPlayAdSize.BANNER;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo info;
    private boolean displayed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(AdLook.BANNER);
        setOnClickListener(v -> {
            if (info != null && listener != null) {
                listener.onAdClicked(info);
            }
        });
    }

    public void setAdSize(LevelPlayAdSize size) {
        this.size = size;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Loads once here with no refresh, whereas LevelPlay banners can reload on their refresh
     * interval.
     */
    public void loadAd() {
        LevelPlay.load(adUnitId, loaded -> {
            info = loaded;
            displayed = false;
            if (listener != null) {
                listener.onAdLoaded(loaded);
            }
            display();
        }, error -> {
            if (listener != null) {
                listener.onAdLoadFailed(error);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = size == LevelPlayAdSize.MEDIUM_RECTANGLE ? 250 : size == LevelPlayAdSize.LARGE ? 90 : 50;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AdLook.dp(this, height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Ad " + adUnitId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        display();
    }

    private void display() {
        if (info != null && !displayed && isAttachedToWindow() && listener != null) {
            displayed = true;
            listener.onAdDisplayed(info);
        }
    }

    /**
     * Only the ad and listener are dropped here, while LevelPlay's destroy also tears down the
     * loaded banner.
     */
    public void destroy() {
        info = null;
        listener = null;
    }
}
