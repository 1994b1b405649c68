/*
 * Event names for the ad platform's logs. The first five copy AdEventConfig values when the class
 * loads, and the rest are set here. Every field is public, static and not final, so any code can
 * replace a name at run time.
 */
package constants;

import com.yg.configs.AdEventConfig;

public class LogMessages {
    /**
     * The value is copied once at class load, so a later change to the AdEventConfig field is not
     * seen here.
     */
    public static String APPLICATION_START = AdEventConfig.application_app_luanch;
    public static String APPLICATION_INIT = AdEventConfig.application_init_max;
    public static String INIT_VIEW_ERROR = AdEventConfig.luanch_init_view_erro;
    public static String INIT_LAUNCH_DATA_ERROR = AdEventConfig.luanch_initLuanchData_erro;
    public static String INIT_CONSENT_ERROR = AdEventConfig.luanch_initGoogleAdConsentAndAllSdk_erro;
    public static String INIT_DONE = "";
    public static String SDK_INIT_TIMEOUT = "";
    public static String BANNER_REQUEST = "";
    public static String BANNER_LOAD = "";
    public static String BANNER_FAIL = "";
    public static String BANNER_FAIL_DETAIL = "";
    public static String SHOW_INTERSTITIAL = "";
    public static String PRELOAD_INTERSTITIAL = "";
    public static String INTERSTITIAL_PICK = "";
    public static String INTERSTITIAL_NONE_LOADED = "";
    public static String INTERSTITIAL_NO_FILL = "";
    public static String INTERSTITIAL_SHOW_BEST = "";
    public static String VIDEO_REQUEST = "";
    public static String VIDEO_UNAVAILABLE = "";
}
