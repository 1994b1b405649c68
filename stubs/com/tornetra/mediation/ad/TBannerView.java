// Stand-in for the Tornetra mediation core's banner view, a plain coloured 50 dp strip naming its unit:
// loads as the other formats, then is shown in place.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.standin.AdLook;
import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;

public class TBannerView extends FrameLayout {
    private final TBaseAd ad = new TBaseAd(null) {
        @Override
        void onLoaded(AdditionalInfo info) {
            listener().onShow(new TAdNativeInfo(), info);
        }
    };
    private int adSize;
    private int bannerType;

    public TBannerView(Context context) {
        super(context);
        setBackgroundColor(AdLook.BANNER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AdLook.dp(this, 50), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Ad " + ad.adUnitId);
    }

    public void setAdSize(int size) {
        adSize = size;
    }

    public void setAdUnitId(String adUnitId) {
        ad.adUnitId = adUnitId;
    }

    public void setBannerType(int type) {
        bannerType = type;
    }

    public void setRequestBody(TAdRequestBody body) {
        ad.setRequestBody(body);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void destroy() {
        ad.destroy();
    }
}
