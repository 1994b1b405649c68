// Stand-in for the Bigo ads SDK: a banner view, a plain coloured strip of the requested size naming its slot;
// loaded, it counts an impression once on screen, and a tap is a click.
package sg.bigo.ads.ad.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.standin.AdLook;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoAdView extends FrameLayout {
    private static final long TTL = 30 * 60 * 1000;
    private AdLoadListener<BigoAdView> loadListener;
    private AdInteractionListener interactionListener;
    private AdSize size = AdSize.BANNER;
    private String slotId;
    private AdBid bid;
    private long loadedAt;
    private boolean impressed;

    public BigoAdView(Context context) {
        super(context);
        setBackgroundColor(AdLook.BANNER);
        setOnClickListener(v -> {
            if (bid != null && interactionListener != null) {
                interactionListener.onAdClicked();
            }
        });
    }

    public void setAdLoadListener(AdLoadListener<BigoAdView> listener) {
        loadListener = listener;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        size = request.adSizes.length > 0 ? request.adSizes[0] : AdSize.BANNER;
        slotId = request.slotId;
        requestLayout();
        BigoAdSdk.load(request.slotId, new AdLoadListener<BigoAdView>() {
            @Override
            public void onAdLoaded(BigoAdView view) {
                // The bid price comes from the test-set BigoAdSdk.bidPrice, unlike the real SDK,
                // whose bid comes with the served ad.
                bid = new AdBid(BigoAdSdk.bidPrice);
                loadedAt = SystemClock.elapsedRealtime();
                impressed = false;
                if (loadListener != null) {
                    loadListener.onAdLoaded(BigoAdView.this);
                }
                countImpression();
            }

            @Override
            public void onError(sg.bigo.ads.api.AdError error) {
                if (loadListener != null) {
                    loadListener.onError(error);
                }
            }
        }, slot -> this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AdLook.dp(this, size.getHeight()), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only a text label naming the slot, unlike the real SDK banner, which renders the
        // ad creative it received.
        AdLook.drawLabel(this, canvas, "Ad " + slotId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void countImpression() {
        if (bid != null && !impressed && isAttachedToWindow() && interactionListener != null) {
            impressed = true;
            interactionListener.onAdImpression();
        }
    }

    public int getWidthInDP() {
        return size.getWidth();
    }

    public int getHeightInDP() {
        return size.getHeight();
    }

    public AdBid getBid() {
        return bid;
    }

    public boolean isExpired() {
        return bid != null && SystemClock.elapsedRealtime() - loadedAt > TTL;
    }

    public void destroy() {
        bid = null;
        loadListener = null;
        interactionListener = null;
    }
}
