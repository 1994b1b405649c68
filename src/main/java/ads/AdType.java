package ads;

import com.yg.configs.YouZhiAdType;

/**
 * The ad types of the custom adapters; each stands for the YouZhiAdType of the same name (code is
 * its key, label its desc).
 */
public enum AdType {
    BANNER, INTERSTITIAL, REWARD_VIDEO, NATIVE, NATIVE_INTERSTITIAL, NATIVE_BANNER;

    public final int code = YouZhiAdType.valueOf(name()).key;
    public final String label = YouZhiAdType.valueOf(name()).desc;
}
