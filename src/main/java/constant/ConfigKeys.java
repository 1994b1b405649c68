/*
 * Config key names, held in public static fields that any code can reassign.
 */
package constant;

public class ConfigKeys {
    public static String AD_PLATFORM = "";
    public static String BANNER_CLOSED = "";
    public static String FULL_CLICK_AREA = "";
    public static String CLICK_RANGE_CONTROL = "";
}
