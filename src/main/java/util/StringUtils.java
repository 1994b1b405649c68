/*
 * Looks up config values by key and checks strings for emptiness.
 */
package util;

import android.text.TextUtils;

import com.yg.common.StringHelper;

public class StringUtils {
    public static String valueOf(String key) {
        return StringHelper.getConfigKey(key);
    }

    /**
     * True for null as well as for a string of length zero, as TextUtils defines it.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
