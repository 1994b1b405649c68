// Stand-in for Xiaomi's Columbus ad SDK: the media of a native ad, a dark block.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setNativeAd(NativeAd ad) {
        setContentDescription(ad.getAdTitle());
    }
}
