/*
 * Holds the fixed constants for a statistics-reporting component: a log tag, stored-value keys,
 * server domain names, endpoint paths, event names and value-type tags. It has no methods, and
 * every field is static. All fields are final except the usage-time threshold, so other code only
 * reads these values, apart from that one.
 */
package com.velsavex.statistics.config;

/**
 * 打点常量
 * <p>
 * 注意：
 * 1、该文件用来存放一些不可更改的配置项
 */
public class YwStatisticsConsts {

    public static final String LOG_TAG = "YzStatisticsSDK";

    /**
     * 保存日志的sdcard路径
     */
    public static final String SDCARD_STORAGE_PATH_LOG = "";


    public static final int LOGIN_INITIAL = 0;           //试用登录
    public static final int LOGIN_OFFICIAL = 1;          //正式登录


    /**
     * Each key string is a fixed identifier, so changing its text means anything stored or looked
     * up under the old text no longer matches.
     */
    public static final String APP_RUN_TIME_KEY = "yzAppRunTime";
    public static final String APP_SESSION_ID_KEY = "yzReporAppSessionIdKey";
    public static final String APP_EXIT_TIME_KEY = "yzReporAppExitTimeKey";
    public static final String APP_DATA_CACHE_KEY = "yzReporAppSessionIdKey";
    public static final String FIRST_LAUNCH_TIME_KEY = "yzReporFirstLaunchTimeKey";

    public static final String APP_IMEI_PARAMETER_KEY = "yzImeiParameterKey";
    public static final String APP_OAID_PARAMETER_KEY = "yzOaidParameterKey";
    public static final String APP_GAID_PARAMETER_KEY = "yzGaidParameterKey";

    /**
     * This is the only non-final field, so code can reassign this threshold at runtime, and every
     * later reader sees the new value.
     */
    public static long USE_AGE_VALIDA_TIME = 90000L; //有效使用时长判断值

    /**
     * The domain names end with a slash and the endpoint paths below have no leading slash.
     * Joining a domain and a path by plain concatenation therefore gives exactly one slash between
     * them.
     */
    public static final String DEFAULT_LOGIN_DOMAIN_NAME = "https://login.example/";
    public static final String LOGIN_URL = "as/login/v3";
    public static final String EVENT_URL = "ae/v2/event";
    public static final String EVENT_CRASH_URL = "ae/elog";
    public static final String EVENT_LEVEL_URL = "ae/glevel";
    public static final String EVENT_AD_URL = "ae/ad";
    public static final String EVENT_DURATION_URL = "ae/duration";
    public static final String REPORT_GAID_URL = "ae/rdid";

    public static final String IS_REPORT_GAID_KEY = "yzGaidReportKey";

    public static final String YZ_USER_REGISTER_DATE = "YzRegisterDate";
    public static final String YZ_REFERENCE_ID = "YzReferenceId";

    public static final String YZ_ANDROID_LOCAL_UUID = "YzAndroidLocalUUID";



    public static final String EVENT_APP_CRASH_KEY = "sys_event_crash";
    public static final String EVENT_APP_DURATION_KEY = "sys_event_duration";

    public static final String EVENT_LEVEL = "eventLevel";
    public static final String EVENT_AD = "eventAd";

    /**
     * VALUE_TYPE_NAME is the string "0", not the number, so it must be compared as text.
     */
    public static final String VALUE_TYPE_NAME = "0";
    public static final String VALUE_TYPE_STRING_VALUE = "string";
    public static final String VALUE_TYPE_INT_VALUE = "int";
    public static final String VALUE_TYPE_OBJ_VALUE = "json";
    public static final String EVENT_AD_OBJ_VALUE = "eventAdWithObjValue";

    public static final String EVENT_SYSTEM_KEY = "sysytemKey";

    public static final String INSTALL_PREFERENCE = "yzReporInstallPreferences";

    public static final String SERVER_INIT_KEY = "yzServerInit";

    /**
     * The report domain is separate from the login domain, so report and login requests can target
     * different hosts.
     */
    public static final String DEFAULT_REPORT_DOMAIN_NAME = "https://report.example/";
}
