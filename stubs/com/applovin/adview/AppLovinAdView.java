// Stand-in for the AppLovin SDK (legacy zone API): a banner view, a plain coloured strip naming its zone;
// rendering an ad displays it, and a tap is a click.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.applovin.impl.StandInAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.standin.AdLook;

public class AppLovinAdView extends FrameLayout {
    private final String zoneId;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdViewEventListener eventListener;
    private AppLovinAd ad;

    /**
     * The size argument is ignored in this stub, and the view is always a plain strip in the
     * banner colour, unlike AppLovin, which sizes its view to it.
     */
    public AppLovinAdView(AppLovinAdSize size, String zoneId) {
        super(applicationContext());
        this.zoneId = zoneId;
        setBackgroundColor(AdLook.BANNER);
        setOnClickListener(v -> {
            if (ad != null && clickListener != null) {
                clickListener.adClicked(ad);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Ad " + zoneId);
    }

    /** This constructor takes no Context; the view lives on the application's. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        eventListener = listener;
    }

    public void renderAd(AppLovinAd ad) {
        this.ad = ad;
        // Draws no ad content here: it only reports the ad displayed, or failed to display when
        // null, unlike AppLovin, which renders the ad in the view.
        StandInAd.post(() -> {
            if (ad == null) {
                if (eventListener != null) {
                    eventListener.adFailedToDisplay(null, this, AppLovinAdViewDisplayErrorCode.UNSPECIFIED);
                }
            } else if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
    }

    public void destroy() {
        ad = null;
        displayListener = null;
        clickListener = null;
        eventListener = null;
    }
}
