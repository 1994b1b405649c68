// Stand-in for TopOn (AnyThink): a native ad that a custom adapter loaded: its assets, the hooks TopOn
// calls to show it, and the events it passes to TopOn's listener (setEventListener).
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativePrepareInfo;

public abstract class CustomNativeAd extends BaseAd {
    public interface EventListener {
        void onEvent(String event);
    }

    protected String mAdSourceType;
    /**
     * The stub stores the icon, main image and AdChoices URLs and the app info but has no getters
     * for them, unlike the public class, which offers getIconImageUrl, getMainImageUrl and
     * getAdChoiceIconUrl.
     */
    private String title, description, callToAction, iconUrl, mainImageUrl, adChoiceIconUrl;
    private Double starRating;
    private ATAdAppInfo appInfo;
    private EventListener eventListener;

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public final void setTitle(String v) { title = v; }
    public final void setDescriptionText(String v) { description = v; }
    public final void setCallToActionText(String v) { callToAction = v; }
    public final void setIconImageUrl(String v) { iconUrl = v; }
    public final void setMainImageUrl(String v) { mainImageUrl = v; }
    public final void setAdChoiceIconUrl(String v) { adChoiceIconUrl = v; }
    public final void setStarRating(Double v) { starRating = v; }
    public final void setAdAppInfo(ATAdAppInfo v) { appInfo = v; }
    public final String getTitle() { return title; }
    public final String getDescriptionText() { return description; }
    public final String getCallToActionText() { return callToAction; }
    public final Double getStarRating() { return starRating; }
    public final String getAdType() { return mAdSourceType; }

    protected final void notifyAdClicked() { event("clicked"); }
    protected final void notifyAdImpression() { event("impression"); }
    protected final void notifyAdVideoStart() { event("video start"); }
    protected final void notifyAdVideoEnd() { event("video end"); }
    protected final void notifyAdVideoPause() { event("video pause"); }

    private void event(String event) {
        if (eventListener != null) eventListener.onEvent(event);
    }

    public void prepare(View view, ATNativePrepareInfo info) { }
    public void clear(View view) { }
    public void destroy() { eventListener = null; }
    public View getAdMediaView(Object... args) { return null; }
    public boolean isNativeExpress() { return false; }
    public double getVideoDuration() { return 0; }
    public void pauseVideo() { }
    public void resumeVideo() { }
    public void setVideoMute(boolean mute) { }
}
