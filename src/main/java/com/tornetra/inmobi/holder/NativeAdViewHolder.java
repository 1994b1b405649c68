/*
 * Binds an InMobi native ad to the views that the common native layout provides. getContainer
 * stores the native info, which the icon and call-to-action handlers read later, so it has to run
 * before them. The media view is InMobi's own primary view sized to the screen width. A
 * call-to-action tap is passed to InMobi, which reports the click and opens the landing page.
 */
package com.tornetra.inmobi.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.sdk.commonutil.athena.PostConstant;
import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.MediationImageLoader;
import com.tornetra.inmobi.check.ExistsCheck;
import com.inmobi.ads.InMobiNative;

public class NativeAdViewHolder extends BaseNativeViewHolder {
    /**
     * Null until getContainer runs; while it is null, icon loading and click forwarding do
     * nothing.
     */
    private TAdNativeInfo nativeInfo;

    /**
     * 返回 InMobi 的主视图，宽度为屏幕宽度；失败时返回 null
     */
    @Override
    protected View createMediaView(Context context, TAdNativeInfo baseNativeInfo, ViewGroup viewGroup) {
        AdLogUtil.Log().w(ExistsCheck.TAG, "InMobi --> createMediaView");
        if (baseNativeInfo == null) {
            return null;
        }

        try {
            // If the wrapped ad is some other type, the cast throws; the exception is caught below
            // and logged, and the method returns null.
            final InMobiNative inMobiNative = (InMobiNative) baseNativeInfo.getNativeAdWrapper().getNativeAd();
            if (inMobiNative == null) {
                return null;
            }
            // Uses the context from HSCoreUtil rather than the one passed in, and the screen width
            // from PostConstant.
            return inMobiNative.getPrimaryViewOfWidth(HSCoreUtil.getContext(), null, viewGroup, PostConstant.getScreenWidth());

        } catch (Exception e) {
            AdLogUtil.Log().e(ExistsCheck.TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public View getContainer(TAdNativeInfo baseNativeInfo, ViewGroup nativeView) {
        nativeInfo = baseNativeInfo;
        AdLogUtil.Log().w(ExistsCheck.TAG, "InMobi --> getContainer");
        // Its only effect is storing the info; it supplies no container view of its own.
        return null;
    }

    @Override
    public void setCallToActionView(View callToActionView) {
        AdLogUtil.Log().w(ExistsCheck.TAG, "InMobi --> setCallToActionView");
        // Replaces any click listener already set on that view.
        callToActionView.setOnClickListener(view -> onCallToActionClick(view));
    }

    @Override
    public void setIconView(View adIconView) {
        AdLogUtil.Log().w(ExistsCheck.TAG, "InMobi --> setIconView");
        if (nativeInfo != null && nativeInfo.getIcon() != null) {
            // Loads only when getContainer has stored info that carries an icon.
            MediationImageLoader.loadImage(nativeInfo.getIcon().getUrl(), (ImageView) iconView);
        }
    }

    private void onCallToActionClick(View view) {
        // Clicks are forwarded only when the stored info wraps an InMobiNative; otherwise the tap
        // does nothing.
        if (nativeInfo != null && nativeInfo.getNativeAdWrapper() != null &&
                nativeInfo.getNativeAdWrapper().getNativeAd() != null &&
                nativeInfo.getNativeAdWrapper().getNativeAd() instanceof InMobiNative) {
            InMobiNative inMobiNative = (InMobiNative) nativeInfo.getNativeAdWrapper().getNativeAd();
            if (inMobiNative == null) {
                return;
            }
            inMobiNative.reportAdClickAndOpenLandingPage();
        }
    }
}
