package res;

import com.yg.applovin.R;

/**
 * The ad module's layouts under the names the adapters use.
 */
public class Layouts {
    public static int nativeBanner = R.layout.xm_native_banner;
    public static int nativeInterstitial = R.layout.xm_native_ad_insert;
}
