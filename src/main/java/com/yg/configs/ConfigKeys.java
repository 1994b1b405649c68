/*
 * Holds a flat set of string slots, one per name, that other code reads and writes through the
 * class itself rather than through an instance. Every member is a public static, non-final String
 * whose initializer is the empty string. Nothing in this class gives any field another value.
 * Because the fields are not final, their values are not compile-time constants. Each read
 * therefore fetches the field's current content at runtime, and a reassignment is seen by every
 * later read through ConfigKeys.
 */
package com.yg.configs;

/**
 * The class declares no constructor, so Java supplies a public no-argument one, but an instance
 * would hold no state of its own because every field is static. The first access to any field
 * triggers class initialization, which sets all of them to the empty string in one pass.
 */
public class ConfigKeys {
    /**
     * native2Key and nativeKey are separate fields; the digit does not link them, so assigning one
     * leaves the other unchanged. The same holds for default2Key and defaultKey further down.
     */
    public static String native2Key = "";
    public static String nativeKey = "";

    /**
     * Reading a position-id slot before it is assigned returns a zero-length string, not null. A
     * null check alone cannot tell an unset slot from a set one; an isEmpty check can.
     */
    public static String reward_video_pos_id = "";
    public static String splash_pos_id = "";

    /**
     * bidding and interstitial hold only a string each, so they are not flags or counters. Any
     * yes/no or numeric meaning has to come from parsing them.
     */
    public static String bidding = "";
    public static String interstitial = "";

    public static String show_native_ad_close_btn = "";

    /**
     * msg, code and every other field here are not constant expressions, because they are not
     * final. They cannot appear as switch case labels or annotation element values; comparisons
     * have to go through equals.
     */
    public static String msg = "";
    public static String code = "";
    // 配置信息
    public static String ads = "";
    public static String id = "";
    public static String vid = "";
    public static String network = "";
    public static String adunit_format = "";
    public static String adunit_id = "";

    /**
     * placement and the neighbouring slots are independent; assigning config, for example, does
     * not fill in any of the others.
     */
    public static String placement = "";

    public static String config = "";

    public static String tid = "";
    /**
     * AppLovin here and appLovin further down are two distinct fields, because Java identifiers
     * are case-sensitive. A search or rename must match case exactly to hit the intended one.
     */
    public static String AppLovin = "";
    public static String defaultKey = "";

    public static String type = "";

    /**
     * Names such as 提示 and 确定要退出吗 use non-Latin letters, which Java allows in identifiers. javac
     * must read the file in the encoding it was saved in, for example UTF-8. Otherwise these names
     * and every reference to them fail to compile or resolve.
     */
    public static String 提示 = "";

    public static String 确定要退出吗 = "";

    public static String 取消 = "";

    public static String 确认 = "";

    public static String disable_auto_retry_ad_formats = "";

    public static String native_template = "";
    public static String native_template_2 = "";

    /**
     * back_up_configs and backup_ad_full_click spell the same word differently, as back_up and
     * backup; references must copy each spelling exactly.
     */
    public static String back_up_configs = "";
    public static String backup_ad_full_click = "";
    public static String is_preload = "";
    public static String is_more_game = "";

    public static String adaptive_banner = "";
    public static String is_hide_banner = "";
    public static String is_remove_ad = "";
    public static String hidden_banner = "";
    public static String is_bidding_banner = "";
    public static String yz_app_is_active = "";
    public static String over_ban_time = "";
    public static String more_game_type = "";

    /**
     * value, like size, index, time and out below, is an ordinary static field reached as
     * ConfigKeys.value. Inside this class a bare out would mean this field, not System.out.
     */
    public static String value = "";

    public static String default2Key = "";
    public static String show_h5_float_view = "";
    public static String float_x = "";
    public static String float_y = "";
    public static String float_ad = "";

    public static String exit_ad = "";

    public static String splash_time = "";

    public static String native_insert_ad_click_count = "";
    public static String native_insert_ad_close_count = "";
    public static String interstitial_bid_time = "";
    public static String reward_video_preload_time = "";
    public static String allow_pause_auto_refresh_immediately = "";
    public static String native_adview_is_full_click = "";
    /**
     * intersititia_delay_time and intersititia_delay_show_time keep this spelling in their
     * identifiers. interstitial_show_interval and the other interstitial_ fields further down are
     * different fields.
     */
    public static String intersititia_delay_time = "";
    public static String intersititia_delay_show_time = "";
    public static String delay_level_interstitial = "";
    public static String delay_level_cache = "";

    public static String is_report_revenue = "";

    public static String show_praise = "";
    public static String show_praise_click = "";
    public static String show_game_exit_dialog = "";

    public static String native_banner_configs = "";
    public static String refresh_banner_ad_time = "";
    public static String banner_auto_refresh = "";
    public static String banner_close_but_size = "";
    /**
     * isSceneRefresh and isTimeRefresh use camel case, while their neighbours use underscores.
     * Both styles are plain names with no effect on behaviour.
     */
    public static String isSceneRefresh = "";
    public static String isTimeRefresh = "";

    public static String shareConfig = "";
    public static String banner_configs = "";
    public static String appLovin = "";
    public static String tkey = "";
    public static String xkey = "";

    public static String max = "";

    public static String size = "";

    public static String 返回加载成功 = "";

    public static String 返回加载失败 = "";

    public static String mmp_ad_revenue = "";
    public static String channel = "";

    public static String ba_click_area_network = "";

    public static String 优玩配置获取成功 = "";
    public static String 初始化Banner广告配置size = "";
    public static String 初始化Banner广告顺序 = "";
    public static String 预加载插屏错误_sdk未初始化成功 = "";
    public static String 总插屏请求错误_sdk未初始化成功 = "";
    public static String 插屏调用超过 = "";
    /**
     * 插屏调用超过 and 次当前调用次数 are separate slots. Nothing in this class joins them, so any combined
     * text exists only where their values are concatenated.
     */
    public static String 次当前调用次数 = "";
    public static String 插屏首次展示时间低于 = "";
    public static String 总插屏调用失败_未达到插屏延时展示次数 = "";
    public static String 总插屏调用失败_插屏首次展示时间低于 = "";
    public static String 总插屏调用失败_插屏展示间隔时间小于 = "";
    public static String 总激励视频调用错误_SDK未初始化成功 = "";

    public static String 秒 = "";

    public static String 次 = "";

    public static String 无 = "";

    public static String topon_app_id = "";
    public static String topon_app_key = "";
    public static String admobAd = "";
    public static String admob_init_success = "";
    public static String show_welcome_page = "";
    public static String show_load_splash = "";
    public static String age_restricted_user = "";
    public static String initialization_delay_ms = "";
    public static String is_privacy = "";
    public static String app_id = "";
    public static String vm_app_id = "";
    public static String channel_change = "";

    public static String cannotberewarded = "";

    /**
     * Identifiers may mix Chinese and Latin letters, as in 原生Banner点击之后刷新广告, because Java treats
     * both as valid identifier characters.
     */
    public static String 原生Banner点击之后刷新广告 = "";

    public static String 初始化原生Banner广告对象index = "";

    public static String min_refresh_banner_time = "";

    public static String c_range_delayed = "";
    public static String native_interstitial_first = "";
    public static String native_interstitial_first_type = "";
    public static String native_show_insert_ad_interval = "";
    /**
     * ecpm_discount is a String like every other slot. Using it as a number means parsing it, and
     * Double.parseDouble on the initial empty string throws NumberFormatException.
     */
    public static String ecpm_discount = "";

    public static String 初始化竞价Banner广告配置 = "";

    public static String revenue = "";
    public static String currency = "";

    public static String 广告展示价值banner = "";
    public static String 广告展示价值interstitial = "";

    public static String yz_debug_log = "";

    public static String app_list = "";
    public static String yw_native_inter_ad_show_count_ = "";

    /**
     * firebase_application_init and firebase_application_not_init are independent fields. Setting
     * one does nothing to the other, so they can hold values that disagree.
     */
    public static String firebase_application_init = "";
    public static String firebase_application_not_init = "";
    public static String firebase_delay_init = "";
    public static String is_show_log_view = "";

    public static String pid = "";

    public static String googleplay = "";
    public static String huaweihy = "";
    public static String marketdetailsUri = "";
    public static String androidintentactionVIEW = "";

    public static String webUrl = "";
    public static String network_name = "";
    public static String Interstitialadnotready = "";
    public static String RewardVideoAdLoadFail = "";

    public static String tornetra_app_id = "";
    public static String singular_init_erro = "";
    public static String singular_init_get_deeplink = "";
    public static String singularInitFirebase = "";
    public static String singularNotInitFirebase = "";
    public static String singularGetConfigIsNull = "";
    public static String cocos_reward_callback_success_key = "";
    public static String cocos_reward_callback_erro_key = "";
    public static String date = "";
    public static String country = "";
    public static String device_gaid = "";
    public static String init_firebase_networks = "";
    public static String isLogin = "";

    public static String TaichiTroasCache = "";
    public static String TotalAdRevenueCache = "";
    public static String Total_Ads_Revenue = "";
    public static String Ad_Impression_Revenue = "";
    public static String 直接返回加载失败 = "";
    public static String tenjin_revenue = "";
    /**
     * AdName and adName differ only in the case of the first letter, so they are two fields, each
     * keeping its own value.
     */
    public static String AdName = "";
    public static String adName = "";
    public static String isSplash = "";
    public static String yandex = "";
    public static String default_banner_refresh_time = "";
    public static String default_banner_max_height = "";
    public static String unity = "";

    public static String mtg_report_roas = "";

    public static String 默认插屏请求失败 = "";

    /**
     * ad_class_path and the later adClassPath are separate fields despite naming the same words in
     * two styles. The same is true of isInterstitalhideBanner and is_interstital_hide_banner, and
     * of ni_click_area_network and niClickAreaNetworks.
     */
    public static String ad_class_path = "";

    public static String ad_revenue = "";

    public static String ad_format = "";
    public static String mutual = "";
    public static String tt_event = "";

    public static String Max初始化失败 = "";

    public static String maxAd = "";
    public static String adClassPath = "";
    public static String adId = "";

    public static String banner = "";
    public static String Topon默认插屏加载成功 = "";

    public static String 默认插屏展示失败捕捉到异常erro = "";

    public static String engineType = "";

    public static String 选择卡片 = "";

    public static String isInterstitalhideBanner = "";

    public static String web_ad_url = "";

    public static String banner_refresh_time = "";

    public static String banner_click_refresh = "";

    public static String interstitial_two_show = "";
    /**
     * Banner请求调用出现异常_ ends in an underscore, which is part of the name; a reference without it
     * names a different or nonexistent field.
     */
    public static String Banner请求调用出现异常_ = "";
    public static String BiddingNativeBannerAd超过了Banner有效期 = "";
    public static String ad_platform = "";
    public static String ad_source = "";
    public static String ad_unit_name = "";
    public static String cp_but_style = "";
    public static String is_interstital_hide_banner = "";
    public static String is_native_refresh = "";
    public static String ni_sale = "";
    public static String interstitial_click_close = "";
    public static String interstitial_click_hide = "";
    public static String reward_click_hide = "";
    public static String interstitial_show_interval = "";
    public static String interstitial_close_but_size = "";
    public static String time = "";
    public static String 插屏触发Max初始化成功 = "";
    public static String 默认插屏请求失败重试 = "";
    public static String 默认插屏请求失败重试次数超过 = "";
    public static String interstitial_configs = "";
    public static String sdk_key = "";
    public static String tag = "";
    public static String yw_app_id = "";
    public static String pangle_app_id = "";
    public static String singular_sdk_init = "";
    public static String singular_attrbution_callback_success = "";
    public static String singular_attrbution_callback_data_erro = "";
    public static String singular_attrbution_not_callback = "";
    public static String singular_revenue = "";
    public static String ApplicationMax初始化成功 = "";
    public static String ApplicationMax初始化失败 = "";
    public static String SDK未初始化成功 = "";
    public static String ToponBanner调用加载失败未初始化成功 = "";
    public static String ToponBanner请求广告 = "";
    public static String Banner广告轮询 = "";
    public static String Topon原生广告缓存广告ECPM符合预期价格cpmPrice = "";
    public static String topon原生广告调用加载 = "";
    public static String ToponnativeAdECPM低于预期价格 = "";
    public static String toponinterstitialiniterro = "";
    public static String topon默认插屏调用展示 = "";
    public static String Topon默认插屏调用加载失败未初始化成功 = "";
    public static String Topon默认插屏广告加载中不进行处理 = "";
    public static String topon默认插屏展示失败未加载成功广告 = "";
    public static String Topon默认插屏ECPM低于预期价格cpmPrice = "";
    public static String Topon默认Banner缓存广告ECPM低于预期价格cpmPrice = "";
    public static String Topon默认Banner缓存广告ECPM符合预期价格cpmPrice = "";
    public static String Topon默认Banner缓存广告超过有效时间重新加载 = "";
    public static String Topon默认Banner点击关闭 = "";
    public static String Topon默认Banner加载中不进行处理 = "";
    public static String Topon默认Banner调用加载 = "";
    public static String Topon激励视频展示失败未加载成功广告 = "";
    public static String Topon激励视频调用展示 = "";
    public static String Topon激励视频调用加载失败未初始化成功 = "";
    public static String Topon激励视频当前广告加载中返回加载失败 = "";
    public static String Topon激励视频缓存广告ECPM低于预期价格cpmPrice = "";
    public static String Topon激励视频缓存广告超过有效时间重新加载 = "";
    public static String Topon激励视频缓存广告ECPM符合预期价格cpmPrice = "";
    public static String Topon激励视频请求广告 = "";
    public static String singular_attrbution_status = "";
    public static String AdLoadFailed = "";
    public static String AdDisplayFailed = "";
    /**
     * The AdRevenue_D fields are declared out of numeric order, and AdRevenue_D14 comes further
     * down. Static initializers run in textual order, but each one assigns the constant "", so the
     * order has no effect on the starting values.
     */
    public static String AdRevenue_D3 = "";
    public static String AdRevenue_D2 = "";
    public static String AdRevenue_D1 = "";
    public static String AdRevenue_D7 = "";
    public static String AdRevenue_D6 = "";
    public static String AdRevenue_D5 = "";
    public static String AdRevenue_D4 = "";
    public static String track_ilrd = "";
    public static String TaichitCPAOnedayAdRevenueCache = "";
    /**
     * The five AdLTV_OneDay_Top fields are distinct slots; the percentages in their names are part
     * of the identifiers only.
     */
    public static String AdLTV_OneDay_Top10Percent = "";
    public static String AdLTV_OneDay_Top20Percent = "";
    public static String AdLTV_OneDay_Top30Percent = "";
    public static String AdLTV_OneDay_Top40Percent = "";
    public static String AdLTV_OneDay_Top50Percent = "";
    public static String YouzhiAdvertiseSDK = "";
    /**
     * v0217 is a String slot like the others and starts empty.
     */
    public static String v0217 = "";
    public static String interstitial_retry_time = "";
    public static String interstitial_retry_count = "";
    public static String interstitial_preload_time = "";
    public static String bidding_interstitial_effective_time = "";
    public static String 总Banner调用错误_SDK未初始化成功 = "";
    public static String AdRevenue_D14 = "";
    public static String App_First_Luanch = "";
    public static String App_Luanch_Count = "";
    public static String BiddingDefaultInterstitial超过了插屏有效期 = "";
    public static String IndicatorAdRevenueCache = "";
    public static String MAXSDKKEY = "";
    public static String Novideoads = "";
    public static String Topon默认BannerECPM低于预期价格cpmPrice = "";
    /**
     * Total_Ads_Revenue_001 is a field apart from Total_Ads_Revenue; the suffix belongs to the
     * name only.
     */
    public static String Total_Ads_Revenue_001 = "";
    public static String USD = "";
    public static String ad_impression = "";
    public static String align = "";
    public static String bidding_banner_effective_time = "";
    public static String bidding_banner_time_out = "";
    public static String bottom_center = "";
    public static String bundle = "";
    public static String comandroidsettings = "";
    public static String comandroidsettingsWirelessSettings = "";
    public static String creative_id = "";
    public static String exchange = "";
    /**
     * falseStr is a String, not a boolean, and starts empty. Its name sets no value, so its
     * content depends only on what is assigned to it.
     */
    public static String falseStr = "";
    public static String first_interstitial_delay_num = "";
    public static String first_interstitial_delay_time = "";
    public static String game_channel = "";
    public static String gif = "";
    public static String good_haopin = "";
    public static String good_show = "";
    /**
     * height, width and the margin_ fields are Strings too. Integer.parseInt on one that still
     * holds its initial empty string throws NumberFormatException, so numeric use needs the slot
     * filled or the exception handled.
     */
    public static String height = "";
    public static String index = "";
    public static String is_Over_Ban = "";
    public static String isdelayLevel = "";
    public static String location = "";
    public static String main_activity_class_path = "";
    public static String margin_bottom = "";
    public static String margin_left = "";
    public static String margin_right = "";
    public static String margin_top = "";
    public static String mini = "";
    public static String niClickAreaNetworks = "";
    public static String ni_btn_style = "";
    public static String ni_btn_time = "";
    public static String ni_click_area_lock_time = "";
    public static String ni_click_area_network = "";
    public static String oaid = "";
    public static String out = "";
    /**
     * polling_interval_time holds no unit or number in this class; it is text until something
     * parses it.
     */
    public static String polling_interval_time = "";
    public static String portrait = "";
    public static String purchaseEvent = "";
    public static String register_date = "";
    public static String report_ad_impression = "";
    public static String right = "";
    public static String sdkVersion = "";
    public static String singluar_inter_report_count = "";
    public static String singluar_inter_show_count = "";
    public static String singular_init_status = "";
    public static String uid = "";
    public static String uuid = "";
    public static String version = "";
    public static String web_game_icon_url = "";
    public static String web_game_media_url = "";
    public static String width = "";
    public static String xid = "";
    /**
     * A new slot is added by declaring another public static String here. Because none of the
     * fields is final, callers compiled against this class read the field at runtime and see a
     * changed initializer without being recompiled themselves.
     */
    public static String 总插屏调用失败_SDK未初始化成功 = "";
    public static String 总激励视频调用错误_激励视频未初始化成功 = "";
    public static String 插屏请求失败捕捉到异常erro = "";
}
