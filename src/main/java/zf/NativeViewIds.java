/*
 * Names the view ids of the native interstitial layouts as public static ints, so views are bound
 * by these names.
 */
package zf;

import com.yg.applovin.R;

/**
 * The views of LayoutIds' layouts that CustomNativeAdapterV1 binds.
 */
public class NativeViewIds {
    public static int titleViewId = R.id.native_ad_title;
    public static int ctaViewId = R.id.native_ad_install_btn;
    public static int adFromViewId = R.id.native_ad_from;
    public static int mediaContainerId = R.id.native_ad_content_image_area;
    public static int iconContainerId = R.id.native_icon_Layout;
    public static int closeViewId = R.id.native_close_btn;
    /**
     * Holds the same id as ViewIds.nativeContainer and ViewIds.clickArea.
     */
    public static int clickViewId = R.id.native_ad_view;
    public static int domainViewId = R.id.native_ad_domain;
    public static int warningViewId = R.id.native_ad_warning;
    /**
     * Holds the full_view id, the same id as ViewIds.fullClickView.
     */
    public static int titleOnlyViewId = R.id.full_view;
    public static int filterMaskView1Id = R.id.filter_mask_view;
    public static int filterMaskView2Id = R.id.filter_mask_view_2;
}
