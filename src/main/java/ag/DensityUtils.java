package ag;

import android.content.Context;

import com.yg.floatView.FloatUtils;

/**
 * FloatUtils.dip2px under the name CustomNativeAdapterV1 uses.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return FloatUtils.dip2px(context, dp);
    }
}
