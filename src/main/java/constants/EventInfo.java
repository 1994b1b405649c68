package constants;

/**
 * The ad types the ad platform reports; each stands for the YouZhiAdType of the same name.
 */
public enum EventInfo {
    BANNER, INTERSTITIAL, REWARD_VIDEO
}
