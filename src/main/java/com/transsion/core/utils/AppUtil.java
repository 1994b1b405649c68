/*
 * Reads the package name and version name through the context CoreUtil holds, so CoreUtil.init
 * must have run before either call.
 */
package com.transsion.core.utils;

import android.content.pm.PackageManager;

import com.transsion.core.CoreUtil;

/**
 * The running app's package name and version name.
 */
public final class AppUtil {

    public static String getPkgName() {
        return CoreUtil.getContext().getPackageName();
    }

    public static String getVersionName() {
        try {
            return CoreUtil.getContext().getPackageManager().getPackageInfo(getPkgName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be found, the version name comes back as an empty
            // string instead of an exception.
            return "";
        }
    }
}
