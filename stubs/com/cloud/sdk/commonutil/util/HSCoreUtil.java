// Stand-in for the Hisavana common utils: the app context the SDK pieces work with, set at start.
package com.cloud.sdk.commonutil.util;

import android.app.Application;
import android.content.Context;

public class HSCoreUtil {
    private static Context context;

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app != context) {
            context = app;
            if (app instanceof Application) {
                LifecycleUtil.register((Application) app);
            }
        }
    }

    public static Context getContext() {
        return context;
    }
}
