package report;

/**
 * The ad types the splash reports; each stands for the YouZhiAdType of the same name.
 */
public enum EventInfo {
    SPLASH
}
