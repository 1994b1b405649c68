package com.transsion.gamead.floatball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * The float ball; a red dot in its corner when it has news.
 */
public class FloatBallView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redDot;

    public FloatBallView(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    /** 1 shows the dot, anything else hides it. */
    public void setRedDot(int red) {
        redDot = red == 1;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redDot) {
            float r = getWidth() / 8f;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}
