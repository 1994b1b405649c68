// Stand-in for the InMobi SDK: a banner view, a plain coloured block naming its placement; a tap on a loaded
// banner is a click.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.standin.AdLook;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private boolean loaded;

    public enum AnimationType {
        ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS
    }

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(AdLook.BANNER);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this, new HashMap<>());
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Ad " + placementId);
    }

    /**
     * The type is ignored in this stub, while the InMobi SDK uses it to animate banner refreshes.
     */
    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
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

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
