package bg;

/**
 * The ad types a statistics module is told of; each stands for the YouZhiAdType of the same name.
 */
public enum EventInfo {
    BANNER, INTERSTITIAL, REWARD_VIDEO, SPLASH, NATIVE_BANNER, NATIVE_INTERSTITIAL, NATIVE
}
