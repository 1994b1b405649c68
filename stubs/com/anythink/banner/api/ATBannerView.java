// Stand-in for TopOn (AnyThink): banner view; a load reports loaded, then shown.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String id) {
        placementId = id;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerListener l) {
        listener = l;
    }

    public void loadAd() {
        ATSDK.load(placementId, () -> {
            if (listener != null) {
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo(placementId));
            }
        }, e -> {
            if (listener != null) listener.onBannerFailed(e);
        });
    }

    public void destroy() {
        listener = null;
    }
}
