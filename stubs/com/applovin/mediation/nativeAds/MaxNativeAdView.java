// Stand-in for AppLovin MAX's native ad view, rendered from its template: a plain coloured block
// naming its unit.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    MaxNativeAdView(String adUnitId, Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x06, 0x5f, 0x46));
        TextView title = new TextView(context);
        title.setText("Native ad " + adUnitId);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
