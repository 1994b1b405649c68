/*
 * Looks up a config value by key through StringHelper.getConfigKey.
 */
package strings;

import com.yg.common.StringHelper;

public class StringResources {
    public static String decode(String key) {
        return StringHelper.getConfigKey(key);
    }
}
