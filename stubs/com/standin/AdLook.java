// Part of the ad SDK stand-ins: how each stand-in ad view shows itself. A view is a plain block of one
// colour (banners blue, native ads and their media green) with a label naming its ad drawn centred on
// it in white 14 dp text; its size rule is in dp.
package com.standin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class AdLook {
    /** A banner's colour. */
    public static final int BANNER = Color.rgb(0x1e, 0x3a, 0x8a);
    /** A native ad's or its media's colour. */
    public static final int NATIVE = Color.rgb(0x06, 0x5f, 0x46);

    private AdLook() {
    }

    /** Draws the view's label: white 14 dp text, centred on the view. */
    public static void drawLabel(View view, Canvas canvas, String text) {
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * view.getResources().getDisplayMetrics().density);
        canvas.drawText(text, view.getWidth() / 2f, (view.getHeight() - label.ascent() - label.descent()) / 2, label);
    }

    /** The given dp in the view's pixels, rounded. */
    public static int dp(View view, float dp) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }
}
