/*
 * Adds the basic app and device fields to a request params map: package name, a fixed "android"
 * platform, OS release, brand, model and language.
 */
package com.yg.statistics.params;

import android.content.Context;
import android.os.Build;

import com.yg.statistics.params.base.ParamProvider;

import java.util.Locale;
import java.util.Map;

/**
 * The device and app basics: package, platform, OS, model and language.
 */
public class AndroidBasicParams extends ParamProvider {
    private final Context context;

    public AndroidBasicParams(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> params) {
        params.put("bundle_id", context.getPackageName());
        params.put("platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_brand", Build.BRAND);
        params.put("device_model", Build.MODEL);
        // The language is read from the default locale on each call, so a locale change after
        // startup shows up in the next map.
        params.put("language", Locale.getDefault().getLanguage());
        // The map passed in is changed in place and returned, so providers can be chained on one
        // map.
        return params;
    }
}
