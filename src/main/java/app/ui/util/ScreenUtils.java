/*
 * Passes the activity to JNIHelper.hideNavbar and adds nothing of its own.
 */
package app.ui.util;

import android.app.Activity;

import com.yg.jni.JNIHelper;

public class ScreenUtils {
    public static void hideNavbar(Activity activity) {
        JNIHelper.hideNavbar(activity);
    }
}
