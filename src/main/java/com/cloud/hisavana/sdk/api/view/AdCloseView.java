/*
 * Small icon view placed beside an ad that shows either a close or an expand icon. Each
 * constructor applies fixed padding, centred-inside scaling and the badge background, then shows
 * the close icon under the universal rule. Later calls choose the icon by display rule.
 */
package com.cloud.hisavana.sdk.api.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.common.constant.Constants;
import com.cloud.sdk.commonutil.util.HSScreenUtil;

@SuppressLint("AppCompatCustomView")
public class AdCloseView extends ImageView {

    /**
     * Selects which drawable getIconDrawable loads; it is honoured only under the UNIVERSAL rule.
     */
    public enum CloseImageType {
        CLOSE,  //填充关闭图标
        EXPAND  //填充展开图标
    }

    public AdCloseView(Context context) {
        super(context);
        applyDefaultStyle();
    }

    public AdCloseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    public AdCloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        setScaleType(ScaleType.CENTER_INSIDE);
        int p = HSScreenUtil.dip2px(2.5F);
        // The same padding on all four sides leaves a 2.5dp band of background colour around the
        // icon.
        setPadding(p, p, p, p);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ad_badge_bg));
        setDisplayStyle(Constants.AdDisplayRule.UNIVERSAL, CloseImageType.CLOSE);
    }


    public void setDisplayStyle(Constants.AdDisplayRule adDisplayRule,CloseImageType closeImageType) {
        Drawable image;
        switch (adDisplayRule) {
            // RU always shows the expand icon, ignoring the requested image type.
            case RU:
                image = getIconDrawable(CloseImageType.EXPAND);
                break;
            case UNIVERSAL:
                image = getIconDrawable(closeImageType);
                break;
            // Rules other than RU and UNIVERSAL return early, keeping whatever image is already
            // set.
            default:
                return;
        }
        setImageDrawable(image);

    }

    /**
     * Maps each type to its drawable resource, loading it from the view's context on every call.
     */
    private Drawable getIconDrawable(CloseImageType closeImageType) {
        switch (closeImageType) {
            case CLOSE:
                return ContextCompat.getDrawable(getContext(), R.drawable.ad_close);
            case EXPAND:
                return ContextCompat.getDrawable(getContext(), R.drawable.ad_expand);
            default:
                return null;
        }

    }
}
