// Stand-in for TopOn (AnyThink): the frame a native ad renders into, a plain coloured block naming the
// placement of the ad prepared in it.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    String placementId;
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ATNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x06, 0x5f, 0x46));
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText("Native ad " + placementId, getWidth() / 2f, (getHeight() - label.ascent() - label.descent()) / 2, label);
    }

    public void destory() {
        removeAllViews();
    }
}
