// Stand-in for the Tornetra mediation core's banner view, a plain coloured 50 dp strip naming its unit:
// loads as the other formats, then is shown in place.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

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
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x8a));
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.round(50 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText("Ad " + ad.adUnitId, getWidth() / 2f, (getHeight() - label.ascent() - label.descent()) / 2, label);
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
