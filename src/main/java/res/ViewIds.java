package res;

import com.yg.applovin.R;

/**
 * The ad module's view ids under the names the adapters use.
 */
public class ViewIds {
    public static int icon = R.id.native_icon;
    public static int title = R.id.native_ad_title;
    public static int description = R.id.ad_body;
    public static int creativeButton = R.id.native_ad_install_btn;
    public static int adLogo = R.id.native_ad_logo;
    public static int fullArea = R.id.full_view;
    public static int domain = R.id.native_ad_domain;
    public static int closeView = R.id.native_close_btn;
    public static int clickArea = R.id.native_ad_view;
    public static int clickMask1 = R.id.filter_mask_view;
    public static int clickMask2 = R.id.filter_mask_view_2;
}
