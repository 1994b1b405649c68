package util;

import android.content.Context;

import com.yg.floatView.FloatUtils;

/**
 * FloatUtils.dip2px under the name TpAdapter uses.
 */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return FloatUtils.dip2px(context, dp);
    }
}
