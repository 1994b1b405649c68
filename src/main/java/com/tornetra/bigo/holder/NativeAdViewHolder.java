/*
 * Supplies Bigo-specific views for a native ad layout. The base holder's factory hooks return an
 * AdOptionsView, an ImageView and a MediaView, each given a fixed resource id. The headline, body
 * and call-to-action setters tag their views with fixed integers after the base class stores them.
 */
package com.tornetra.bigo.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornetra.bigo.R;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;

import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;

public class NativeAdViewHolder extends BaseNativeViewHolder {

    @Override
    protected View createChoicesView(Context context, TAdNativeInfo adNativeInfo) {
        View optionsView = new AdOptionsView(context);
        optionsView.setId(R.id.native_option_iv_id);
        return optionsView;
    }

    @Override
    protected View createIconView(Context context) {
        View iconView = new ImageView(context);
        iconView.setId(R.id.native_icon_iv_id);
        return iconView;
    }

    @Override
    protected View createMediaView(Context context, TAdNativeInfo adNativeInfo, ViewGroup container) {
        View adVideoView = new MediaView(context);
        adVideoView.setId(R.id.native_media_view_iv_id);
        return adVideoView;
    }

    @Override
    public void setBodyView(View bodyView) {
        super.setBodyView(bodyView);
        // The tag is set after the super call, so it replaces any tag the view already had;
        // headline, body and call-to-action each get a distinct value.
        bodyView.setTag(6);
    }

    @Override
    public void setCallToActionView(View callToActionView) {
        super.setCallToActionView(callToActionView);
        callToActionView.setTag(7);
    }

    @Override
    public void setHeadlineView(View headlineView) {
        super.setHeadlineView(headlineView);
        headlineView.setTag(2);
    }
}
