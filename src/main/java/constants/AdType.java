package constants;

import com.yg.configs.YouZhiAdType;

/**
 * The ad types the custom adapters work with, each the YouZhiAdType of the same name: code is its
 * key, label its desc. (AdapterUtils, TpAdapter and the api classes take it under the names
 * ads/constant/cg.AdType.)
 */
public enum AdType {
    BANNER(YouZhiAdType.BANNER),
    INTERSTITIAL(YouZhiAdType.INTERSTITIAL),
    REWARD_VIDEO(YouZhiAdType.REWARD_VIDEO),
    NATIVE(YouZhiAdType.NATIVE),
    NATIVE_INTERSTITIAL(YouZhiAdType.NATIVE_INTERSTITIAL),
    NATIVE_BANNER(YouZhiAdType.NATIVE_BANNER);

    public final int code;
    public final String label;

    AdType(YouZhiAdType type) {
        code = type.key;
        label = type.desc;
    }
}
