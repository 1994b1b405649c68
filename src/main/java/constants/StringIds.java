/*
 * String ids for click-area settings and the platform name, held in public static fields that any
 * code can reassign.
 */
package constants;

public class StringIds {
    public static String CLICK_AREA_SWITCH = "";
    public static String CLICK_LOCK_CONFIG = "";
    public static String PLATFORM_NAME = "";
}
