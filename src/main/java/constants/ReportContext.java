package constants;

/**
 * The ad statuses the ad platform reports; each stands for the YouzhiAdStatus of the same name.
 */
public enum ReportContext {
    AD_ID_REQUEST, AD_ID_REQUEST_FAIL
}
