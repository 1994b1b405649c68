package com.transsion.core;

import android.content.Context;

/**
 * Holds the application context for the SDK's helpers.
 */
public final class CoreUtil {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
