package res;

import com.yg.applovin.R;

/**
 * The layout XmAdapter draws a Xiaomi native banner with.
 */
public class Layouts {
    public static int nativeBanner = R.layout.xm_native_banner;
}
