/*
 * Converts dp lengths to pixels at the screen's density.
 */
package com.transsion.gamead;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public final class UtSupport {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds, so 10 dp at density 2.625 is 26.25, which gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
