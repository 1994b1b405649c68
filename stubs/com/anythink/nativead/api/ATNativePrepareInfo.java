// Stand-in for TopOn (AnyThink): which views of a self-rendered native ad take which role.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    View parentView, titleView, descView, ctaView, mainImageView, adFromView, adLogoView, iconView, domainView, warningView, closeView;
    List<View> clickViews;

    public void setParentView(View v) { parentView = v; }
    public void setTitleView(View v) { titleView = v; }
    public void setDescView(View v) { descView = v; }
    public void setCtaView(View v) { ctaView = v; }
    public void setMainImageView(View v) { mainImageView = v; }
    public void setAdFromView(View v) { adFromView = v; }
    public void setAdLogoView(View v) { adLogoView = v; }
    /**
     * Ignores the params in this stub, unlike TopOn, which places the ad-choice view with them.
     */
    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) { }
    public void setClickViewList(List<View> views) { clickViews = views; }
    public List<View> getClickViewList() { return clickViews; }
    public void setIconView(View v) { iconView = v; }
    public void setDomainView(View v) { domainView = v; }
    public void setWarningView(View v) { warningView = v; }
    public void setCloseView(View v) { closeView = v; }
}
