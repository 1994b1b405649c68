// Stand-in for the InMobi SDK: a native ad; its primary view, a plain coloured 16:9 block naming the
// placement, counts an impression once on screen.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.standin.AdLook;

public class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;
    private boolean loaded;
    private boolean impressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * This stub drops the listener, so no video callbacks ever arrive; the InMobi SDK reports a
     * native video's audio, completion and skip events to it.
     */
    public void setVideoEventListener(VideoEventListener listener) {
    }

    public void load() {
        InMobiSdk.load(meta -> {
            loaded = true;
            if (listener != null) {
                listener.onAdFetchSuccessful(this, meta);
                listener.onAdLoadSucceeded(this, meta);
            }
        }, status -> {
            if (listener != null) {
                listener.onAdLoadFailed(this, status);
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "InMobi ad " + placementId : null;
    }

    public String getAdDescription() {
        return loaded ? "Sponsored by InMobi" : null;
    }

    public String getAdCtaText() {
        return loaded ? "Install" : null;
    }

    /** The stand-in serves no creatives, so there is no icon to fetch. */
    public String getAdIconUrl() {
        return "";
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!loaded) {
            return null;
        }
        FrameLayout view = new FrameLayout(context) {
            {
                setBackgroundColor(AdLook.NATIVE);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                AdLook.drawLabel(this, canvas, "Native ad " + placementId);
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!impressed && listener != null) {
                    impressed = true;
                    listener.onAdImpressed(InMobiNative.this);
                }
            }
        };
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (loaded && listener != null) {
            listener.onAdClicked(this);
            listener.onUserWillLeaveApplication(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
