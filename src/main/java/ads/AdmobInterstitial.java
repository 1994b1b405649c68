package ads;

import constants.StringKeys;
import strings.StringResources;

/**
 * The interstitial slot of a MAX ad unit meant for AdMob demand.
 */
public class AdmobInterstitial extends BaseInterstitial {
    public AdmobInterstitial() {
        super(1, StringResources.decode(StringKeys.TYPE_ADMOB));
    }
}
