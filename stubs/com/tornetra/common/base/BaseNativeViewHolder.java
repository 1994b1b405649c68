// Stand-in for the Tornetra mediation core: its native renderer; a source's holder overrides the views it builds.
package com.tornetra.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornetra.common.bean.TAdNativeInfo;

public abstract class BaseNativeViewHolder {
    protected View iconView;
    protected View headlineView;
    protected View bodyView;
    protected View callToActionView;

    protected View createChoicesView(Context context, TAdNativeInfo info) {
        return null;
    }

    protected View createIconView(Context context) {
        return new ImageView(context);
    }

    protected View createMediaView(Context context, TAdNativeInfo info, ViewGroup container) {
        return null;
    }

    public View getContainer(TAdNativeInfo info, ViewGroup nativeView) {
        return nativeView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    /** Fills nativeView (or the holder's container) with the ad's icon, media, choices, headline, body and call to action. */
    public ViewGroup bindView(Context context, TAdNativeInfo info, ViewGroup nativeView) {
        View container = getContainer(info, nativeView);
        ViewGroup root = container instanceof ViewGroup ? (ViewGroup) container : nativeView;
        iconView = add(root, createIconView(context));
        setIconView(iconView);
        add(root, createMediaView(context, info, root));
        add(root, createChoicesView(context, info));
        setHeadlineView(add(root, text(context, info.getTitle())));
        setBodyView(add(root, text(context, info.getDescription())));
        setCallToActionView(add(root, text(context, info.getAdCallToAction())));
        return root;
    }

    private static View add(ViewGroup root, View view) {
        if (view != null) {
            root.addView(view);
        }
        return view;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
