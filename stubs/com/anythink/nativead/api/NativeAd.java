// Stand-in for TopOn (AnyThink): one self-rendered native ad; its title, text, call to action, source and
// main image URL are made from the placement. Showing it into a view reports the impression.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.IATThirdPartyMaterial;

public class NativeAd {
    private final String placementId;
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public NativeAd(String placementId) {
        this.placementId = placementId;
        adInfo = new ATAdInfo(placementId);
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener l) {
        eventListener = l;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener l) {
        dislikeListener = l;
    }

    /**
     * Always false in this stub, unlike TopOn, where template (express) ads answer true.
     */
    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdContainer(ATNativeAdView view, View content) {
        view.removeAllViews();
        if (content != null) {
            view.addView(content);
        }
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
        view.placementId = placementId;
        // Reports the impression as soon as it is prepared, without the view being on screen,
        // unlike TopOn, which waits until the ad is seen.
        ATSDK.MAIN.post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(view, adInfo);
            }
        });
    }

    public IATThirdPartyMaterial getAdMaterial() {
        return new IATThirdPartyMaterial() {
            public String getTitle() { return "Ad " + placementId; }
            public String getDescriptionText() { return "About " + placementId; }
            public View getAdIconView() { return null; }
            public String getIconImageUrl() { return null; }
            public String getCallToActionText() { return "Open " + placementId; }
            public View getAdMediaView(Object... args) { return null; }
            public String getAdChoiceIconUrl() { return null; }
            public String getAdFrom() { return "From " + placementId; }
            public View getAdLogoView() { return null; }
            public String getVideoUrl() { return null; }
            public String getMainImageUrl() { return "image://" + placementId; }
        };
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
