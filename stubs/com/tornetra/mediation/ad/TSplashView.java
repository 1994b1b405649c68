// Stand-in for the Tornetra mediation core's splash container view.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class TSplashView extends FrameLayout {
    public TSplashView(Context context) {
        super(context);
    }
}
