package ads;

import constants.StringKeys;
import strings.StringResources;

/**
 * The interstitial slot of a MAX ad unit meant for other demand.
 */
public class OtherInterstitial extends BaseInterstitial {
    public OtherInterstitial() {
        super(3, StringResources.decode(StringKeys.TYPE_OTHER));
    }
}
