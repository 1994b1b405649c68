package zf;

import com.yg.applovin.R;

/**
 * The layouts CustomNativeAdapterV1 draws a TopOn native interstitial with.
 */
public class LayoutIds {
    public static int portraitLayoutId = R.layout.native_ad_insert_v3_topon;
    public static int landscapeLayoutId = R.layout.native_ad_insert_v3_topon_landscap;
}
