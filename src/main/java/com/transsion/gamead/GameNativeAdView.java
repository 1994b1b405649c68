package com.transsion.gamead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The game's frame for a native ad; the SDK draws the ad into it.
 */
public class GameNativeAdView extends FrameLayout {

    public GameNativeAdView(Context context) {
        super(context);
    }

    public GameNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the network's ad view, filling this frame.
     */
    public void addNativeView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
