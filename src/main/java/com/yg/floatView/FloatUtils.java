/*
 * Adds a draggable floating button to an activity eight seconds after addFloat is called, laid
 * over the activity's content inside a full-size LinearLayout. The button is a MoveView of 45 by
 * 45 dp placed 100 dp from the top, and its popup listener is set but empty. The other helpers
 * convert dp to pixels and look up resource ids by name at run time.
 */
package com.yg.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.LinearLayout;

import com.yg.sdktools.R;

public class FloatUtils {
    /**
     * Handler() binds to the looper of the thread that first loads this class, so the delayed work
     * in addFloat runs on that thread.
     */
    static Handler handler = new Handler();

    public static void addFloat(final Activity activity) {
        {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout linearLayout = new LinearLayout(activity);
                    activity.addContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    MoveView moveView = new MoveView(activity);
                    moveView.setBackgroundResource(R.drawable.ic_float_3);
                    moveView.setClickable(true);
                    moveView.OnPopupClick(new MenuViewPopupWindow.OnPopupClickListener() {
                        @Override
                        public void OnPopupClick(final int which, final String text) {

                        }
                    });
                    linearLayout.addView(moveView);
                    // At density 2.0, dip2px turns 45 dp into 90.5, which truncates to 90 px.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(activity, 45), dip2px(activity, 45));
                    layoutParams.topMargin = dip2px(activity, 100);
                    moveView.setLayoutParams(layoutParams);
                }
            }, 8000);
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: 45 dp at density
     * 2.75 is 123.75, plus 0.5 is 124.25, so 124 px.
     */
    public static int dip2px(Context context, float dpValue) {
        //屏幕密度
        float scale = context.getResources().getDisplayMetrics().density;
        //四舍五入
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * getIdentifier returns 0 when the package has no resource of that name and type.
     */
    public static int getId(Context context, String name, String type) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, type, context.getPackageName());
    }
}
