/*
 * Two names for one lookup; each returns StringHelper.getConfigKey for the key.
 */
package ag;

import com.yg.common.StringHelper;

public class StringResources {
    public static String getString(String key) {
        return StringHelper.getConfigKey(key);
    }

    public static String get(String key) {
        return StringHelper.getConfigKey(key);
    }
}
