// Stand-in for TopOn (AnyThink): banner view, a plain coloured 50 dp strip naming its placement; a load
// reports loaded, then shown once the view is on screen. A native ad that fills the banner is drawn by
// the app's custom render when one is set.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.NativeAd;
import com.standin.AdLook;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATNativeAdCustomRender render;
    private ATAdInfo loaded;
    private boolean loading, shown;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(AdLook.BANNER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 50 dp here, whatever the layout asks, unlike TopOn's banner,
        // which takes the size the app lays it out at.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AdLook.dp(this, 50), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Ad " + placementId);
    }

    public void setPlacementId(String id) {
        placementId = id;
    }

    /**
     * Ignores the map in this stub, unlike TopOn, which hands local extras on to the network
     * adapters.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setNativeAdCustomRender(ATNativeAdCustomRender r) {
        render = r;
    }

    public void setBannerAdListener(ATBannerListener l) {
        listener = l;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, loaded);
    }

    public void loadAd() {
        loading = true;
        ATSDK.load(placementId, () -> {
            loading = false;
            loaded = new ATAdInfo(placementId);
            shown = false;
            removeAllViews();
            if (render != null) {
                addView(render.getMediationViewFromNativeAd(new ATNativeAdInfo(new NativeAd(placementId).getAdMaterial()), loaded));
            }
            if (listener != null) listener.onBannerLoaded();
            if (isAttachedToWindow()) show();
        }, e -> {
            loading = false;
            if (listener != null) listener.onBannerFailed(e);
        });
    }

    /** Shows the loaded ad again as a fresh impression. */
    public void timeUpRefreshView() {
        shown = false;
        if (isAttachedToWindow()) ATSDK.MAIN.post(this::show);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    private void show() {
        if (loaded != null && !shown && listener != null) {
            shown = true;
            listener.onBannerShow(loaded);
        }
    }

    public void destroy() {
        listener = null;
    }
}
