/*
 * Event names for tracking, kept as public static strings that any caller can read or reassign.
 */
package report;

import com.yg.configs.AdEventConfig;

public class TrackEvents {
    /**
     * Read from AdEventConfig once, when this class is first loaded.
     */
    public static String SPLASH_STEP = AdEventConfig.android_splash_page_start;
    public static String AD_REQUEST_SUCCESS = "";
    public static String AD_REQUEST_FAIL = "";
    public static String AD_SHOW_SUCCESS = "";
    public static String AD_SHOW_FAIL = "";
    public static String AD_CLICK = "";
}
