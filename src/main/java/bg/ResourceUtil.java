/*
 * Looks up a config string by key through StringHelper.getConfigKey, nothing more.
 */
package bg;

import com.yg.common.StringHelper;

public class ResourceUtil {
    public static String getStringResource(String key) {
        return StringHelper.getConfigKey(key);
    }
}
