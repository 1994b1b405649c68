// Stand-in for TopOn (AnyThink): an image view that fetches its image by URL; here nothing is fetched, and
// a view given a URL shows a plain 16:9 block labelled with it.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.standin.AdLook;

public class ATNativeImageView extends ImageView {
    private String url;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        this.url = url;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (url == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * 9 / 16, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (url != null) {
            canvas.drawColor(AdLook.NATIVE);
            AdLook.drawLabel(this, canvas, url);
        }
    }
}
