// Stand-in for Xiaomi's Columbus ad SDK: a native ad of one unit, its assets naming the unit. The
// impression counts once its registered view is on screen; a tap on a registered view is a click.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

import java.util.List;

public class NativeAd {
    private final String tagId;
    private AdListener listener;
    private boolean loaded, impressed;
    private View registered;

    public NativeAd(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void setAdEventListener(AdListener listener) {
        this.listener = listener;
    }

    public void setBid(String bid) {
    }

    public void loadAd() {
        boolean fills = AdGlobalSdk.fills(tagId);
        AdGlobalSdk.post(() -> {
            loaded = fills;
            AdGlobalSdk.log("native " + tagId + (fills ? " loaded" : " no fill"));
            if (fills) listener.onAdLoaded(this);
            else listener.onAdError(new NativeAdError(1001, "no fill"));
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTagId() {
        return tagId;
    }

    /**
     * Title, body, brand, call to action and rating are fixed values built from the unit id here,
     * not the served ad's assets as in the SDK.
     */
    public String getAdTitle() {
        return "Columbus ad " + tagId;
    }

    public String getAdBody() {
        return "An ad of unit " + tagId;
    }

    public String getAdBrand() {
        return "columbus";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /**
     * Every image URL is null in this stub, so no remote image is ever loaded.
     */
    public String getAdIconUrl() {
        return null;
    }

    public String getAdChoiceImageUrl() {
        return null;
    }

    public String getAdCoverImageUrl() {
        return null;
    }

    public double getAdStarRating() {
        return 4.5;
    }

    public boolean isVideoAd() {
        return false;
    }

    public GetappsAppInfo getGetappsAppInfo() {
        return null;
    }

    public VideoController getVideoController() {
        return null;
    }

    /**
     * Paints a flat colour in place of the ad's icon.
     */
    public void setIcon(ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.rgb(0xff, 0x67, 0x00)));
    }

    public void registerViewForInteraction(View view, List<View> clickViews) {
        registered = view;
        for (View v : clickViews) {
            if (v != null) v.setOnClickListener(c -> {
                AdGlobalSdk.log("native " + tagId + " clicked");
                listener.onAdClicked(this);
            });
        }
        if (view.isAttachedToWindow()) impression();
        else view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                impression();
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void impression() {
        AdGlobalSdk.post(() -> {
            if (impressed || registered == null) return;
            impressed = true;
            AdGlobalSdk.log("native " + tagId + " impression");
            listener.onLoggingImpression(this);
        });
    }

    public void unregisterView() {
        registered = null;
    }

    public void destroy() {
        loaded = false;
        registered = null;
    }
}
