/*
 * Key names held as public static fields that are not final, each starting as an empty string. Any
 * class may overwrite one, and every later reader sees the new value, so the order of assignment
 * and reads matters.
 */
package bg;

public class StringKeys {
    public static String INIT_STATE_KEY = "";
    public static String APPLICATION_INIT_LOG = "";
    public static String EXCLUDED_EVENT = "";
    public static String BUNDLE_KEY = "";
    public static String INIT_DISABLED_LOG = "";
    public static String DELAYED_INIT_LOG = "";
    public static String TOPON_APP_ID = "";
    public static String TOPON_APP_KEY = "";
    public static String PANGLE_APP_ID = "";
    public static String CPM_LEVEL = "";
    public static String ECPM_RANGE = "";
    public static String titleOnlyKey = "";
    public static String ecpmKey = "";
    public static String cpmLevelKey = "";
    public static String ecpmRangeKey = "";
    public static String appIdKey = "";
    public static String appKeyKey = "";
    public static String errorMessageKey = "";
    public static String clickDelayKey = "";
}
