/*
 * Text label that marks content as an ad. Each constructor applies the same fixed look (centred,
 * single line, 9sp, width capped at 80dp, badge colours) and then shows the universal label.
 * Callers can later switch the text by display rule.
 */
package com.cloud.hisavana.sdk.api.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.common.constant.Constants;
import com.cloud.sdk.commonutil.util.HSScreenUtil;

@SuppressLint("AppCompatCustomView")
public class AdBadgeView extends TextView {
    public AdBadgeView(Context context) {
        super(context);
        applyDefaultStyle();
    }

    public AdBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    public AdBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        setGravity(Gravity.CENTER);
        // The dp values are converted to pixels here, so the width cap and the padding scale with
        // screen density.
        setMaxWidth(HSScreenUtil.dip2px(80.0F));
        setTextSize(9.0F);
        setTypeface(Typeface.create("sans-serif-regular",Typeface.NORMAL));
        setLines(1);
        int p = HSScreenUtil.dip2px(2.2F);
        setPadding(p, 0, p, 0);
        setTextColor(ContextCompat.getColor(getContext(), R.color.ad_badge_text));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ad_badge_bg));
        setDisplayStyle(Constants.AdDisplayRule.UNIVERSAL, 0);
    }


    /**
     * 设置不同套路下的文案
     *
     * @param displayRule 展示规则
     * @param showCount   RU 规则下附加在文案后的数量
     */
    public void setDisplayStyle(Constants.AdDisplayRule displayRule, int showCount) {
        // RU appends a count to the label and UNIVERSAL shows the label alone; any other rule
        // leaves the current text unchanged.
        switch (displayRule) {
            case RU:
                setText(buildBadgeText(showCount));
                break;
            case UNIVERSAL:
                setText(R.string.ad_icon);
                break;
        }
    }

    private String buildBadgeText(int showCount) {
        String badgeText = getResources().getText(R.string.ad_icon).toString();
        // For example, showCount 3 yields the label followed by " 3+", while 0 or a negative count
        // yields the label alone.
        if (showCount > 0) {
            badgeText = badgeText + " " + showCount + "+";
        }
        return badgeText;
    }


}
