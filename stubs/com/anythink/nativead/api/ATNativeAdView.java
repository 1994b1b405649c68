// Stand-in for TopOn (AnyThink): the frame a native ad renders into, a plain coloured block naming the
// placement of the ad prepared in it.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.standin.AdLook;

public class ATNativeAdView extends FrameLayout {
    String placementId;

    public ATNativeAdView(Context context) {
        super(context);
        setBackgroundColor(AdLook.NATIVE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Native ad " + placementId);
    }

    public void destory() {
        removeAllViews();
    }
}
