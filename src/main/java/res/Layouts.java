package res;

import com.yg.applovin.R;

/**
 * The layouts XmAdapter draws a Xiaomi native banner with, and XmAdProxy its native interstitial.
 */
public class Layouts {
    public static int nativeBanner = R.layout.xm_native_banner;
    public static int nativeInterstitial = R.layout.xm_native_ad_insert;
}
