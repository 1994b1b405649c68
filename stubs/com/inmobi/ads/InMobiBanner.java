// Stand-in for the InMobi SDK: a banner view; a tap on a loaded banner is a click.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout {
    private BannerAdEventListener listener;
    private boolean loaded;

    public enum AnimationType {
        ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS
    }

    public InMobiBanner(Context context, long placementId) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this, new HashMap<>());
            }
        });
    }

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
