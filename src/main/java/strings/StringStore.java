/*
 * Returns the config value for a key from StringHelper.getConfigKey.
 */
package strings;

import com.yg.common.StringHelper;

public class StringStore {
    public static String get(String key) {
        return StringHelper.getConfigKey(key);
    }
}
