/*
 * Shared constants for the statistics SDK: storage keys for cached identifiers, times and flags,
 * default server addresses, relative request paths, event names and value-type tags. All of them
 * are static fields, and every one is final except USE_AGE_VALIDA_TIME.
 */
package com.yg.statistics.config;

public class YwStatisticsConsts {
    public static final String LOG_TAG = "YzStatisticsSDK";
    // 是否进入线上模式 0:初始模式[测试]  1:正式模式[上线]
    public static final int LOGIN_INITIAL = 0;
    public static final int LOGIN_OFFICIAL = 1;
    // 默认请求服务域名
    public static final String DEFAULT_LOGIN_DOMAIN_NAME = "bTYhttps://hwaKKt.OTQyoulespaEj.LTDcom/pWy";
    public static final String DEFAULT_REPORT_DOMAIN_NAME = "UNzhttps://hwrcnP.LohyoulespEdw.mpkcom/zic";
    public static final int PROGUARD_COUNT = 3;
    // 广告追踪标识位
    public static final String IS_AD_TRACK = "YzIsAdTrack";
    // GAID上报标识位
    public static final String IS_REPORT_GAID_KEY = "yzGaidReportKey";
    // 缓存sdk本次启动对应的服务器返回的session id
    public static final String APP_SESSION_ID_KEY = "yzReporAppSessionIdKey";
    public static final String APP_DATA_CACHE_KEY = "yzReporAppSessionIdKey";
    public static final String APP_EXIT_TIME_KEY = "yzReporAppExitTimeKey";
    public static final String EVENT_SYSTEM_KEY = "sysytemKey";
    public static final String EVENT_APP_DURATION_KEY = "sys_event_duration";
    public static final String EVENT_APP_CRASH_KEY = "sys_event_crash";

    // 第一次启动时间
    public static final String FIRST_LAUNCH_TIME_KEY = "yzReporFirstLaunchTimeKey";
    public static final String YZ_USER_REGISTER_DATE = "YzRegisterDate";
    public static final String YZ_REFERENCE_ID = "YzReferenceId";
    public static final String YZ_ANDROID_LOCAL_UUID = "YzAndroidLocalUUID";

    // 保存用户在APP启动并运行的总时间
    public static final String APP_RUN_TIME_KEY = "yzAppRunTime";
    /**
     * Not final, so other code can reassign it at run time; the initial product 90 * 1000
     * evaluates to 90000.
     */
    public static  long USE_AGE_VALIDA_TIME = 90 * 1000;
    // 保存IMEI信息标识位
    public static final String APP_IMEI_PARAMETER_KEY = "yzImeiParameterKey";
    // 保存OAID信息标识位
    public static final String APP_OAID_PARAMETER_KEY = "yzOaidParameterKey";
    // 保存GAID信息标识位
    public static final String APP_GAID_PARAMETER_KEY = "yzGaidParameterKey";
    // 服务器初始化标识位
    public static final String SERVER_INIT_KEY = "yzServerInit";
    // 安装信息缓存键
    public static final String INSTALL_PREFERENCE = "yzReporInstallPreferences";
    // 内部存储缓存文件目录
    public static final String SDCARD_STORAGE_PATH_LOG = "";
    /**
     * Relative request paths without a leading slash, one for each report kind: GAID, login,
     * events, duration, crash, ad and level.
     */
    public static final String REPORT_GAID_URL = "ae/rdid";
    public static final String LOGIN_URL = "as/login/v4";
    public static final String EVENT_URL = "ae/v2/event";
    public static final String EVENT_DURATION_URL = "ae/duration";
    public static final String EVENT_CRASH_URL = "ae/elog";
    public static final String EVENT_AD_URL = "ae/ad";
    public static final String EVENT_LEVEL_URL = "ae/glevel";
    /**
     * Names for ad and level events, separate from the ae/ad and ae/glevel paths above.
     */
    public static final String EVENT_AD = "eventAd";
    public static final String EVENT_LEVEL = "eventLevel";
    /**
     * Tags naming the type of an event value; VALUE_TYPE_NAME is the string "0", unlike the word
     * tags that follow it.
     */
    public static final String VALUE_TYPE_NAME = "0";
    public static final String VALUE_TYPE_INT_VALUE = "int";
    public static final String VALUE_TYPE_STRING_VALUE = "string";
    public static final String VALUE_TYPE_OBJ_VALUE = "json";
    public static final String EVENT_AD_OBJ_VALUE = "eventAdWithObjValue";
    /**
     * SDKConfig.saveUserConfig uses this both as a field name inside the user config JSON and as
     * the DataStore key under which that field's value is also saved on its own.
     */
    public static final String CALL_BACK_DATA_KEY = "callbak_data";

}
