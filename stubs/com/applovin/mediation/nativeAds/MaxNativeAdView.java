// Stand-in for AppLovin MAX's native ad view, rendered from its template: a plain coloured block
// naming its unit. The template holds a title only; it has none of the other asset views.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final TextView title;

    /** The view MAX renders a mediated native ad into. */
    public MaxNativeAdView(Context context) {
        this("(mediated)", context);
    }

    MaxNativeAdView(String adUnitId, Context context) {
        super(context);
        setBackgroundColor(com.standin.AdLook.NATIVE);
        title = new TextView(context);
        title.setText("Native ad " + adUnitId);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMainView() {
        return title;
    }

    public TextView getTitleTextView() {
        return title;
    }

    public TextView getAdvertiserTextView() {
        return null;
    }

    public TextView getBodyTextView() {
        return null;
    }

    public Button getCallToActionButton() {
        return null;
    }

    public ImageView getIconImageView() {
        return null;
    }

    public ViewGroup getMediaContentViewGroup() {
        return null;
    }

    public ViewGroup getOptionsContentViewGroup() {
        return null;
    }
}
