// Stand-in for Xiaomi's Columbus ad SDK: the media of a native ad, a dark 16:9 block naming the ad.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.standin.AdLook;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Only the title is kept, as a content description; no image or video of the ad is loaded,
     * unlike the SDK's media view.
     */
    public void setNativeAd(NativeAd ad) {
        setContentDescription(ad.getAdTitle());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, String.valueOf(getContentDescription()));
    }
}
