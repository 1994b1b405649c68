package res;

import com.yg.applovin.R;

/**
 * The views TpAdapter binds in a native interstitial (the ids of zf.NativeViewIds) and XmAdapter
 * binds in Layouts.nativeBanner.
 */
public class ViewIds {
    public static int title = R.id.native_ad_title;
    public static int ctaButton = R.id.native_ad_install_btn;
    public static int adFrom = R.id.native_ad_from;
    public static int mediaContainer = R.id.native_ad_content_image_area;
    public static int iconContainer = R.id.native_icon_Layout;
    public static int closeView = R.id.native_close_btn;
    public static int nativeContainer = R.id.native_ad_view;
    public static int domain = R.id.native_ad_domain;
    public static int warning = R.id.native_ad_warning;
    public static int fullClickView = R.id.full_view;
    public static int filterMask1 = R.id.filter_mask_view;
    public static int filterMask2 = R.id.filter_mask_view_2;
    public static int icon = R.id.native_icon;
    public static int description = R.id.ad_body;
    public static int creativeButton = R.id.native_ad_install_btn;
    public static int adLogo = R.id.native_ad_logo;
    public static int fullArea = R.id.full_view;
    public static int clickArea = R.id.native_ad_view;
    public static int clickMask1 = R.id.filter_mask_view;
    public static int clickMask2 = R.id.filter_mask_view_2;
}
