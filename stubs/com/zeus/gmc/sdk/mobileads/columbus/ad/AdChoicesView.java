// Stand-in for Xiaomi's Columbus ad SDK: the ad-choices mark of a native ad, a small grey square.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd ad) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setMinimumWidth(24);
        setMinimumHeight(24);
    }
}
