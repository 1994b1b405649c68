package bg;

/**
 * The ad statuses a statistics module is told of; each stands for the YouzhiAdStatus of the same
 * name.
 */
public enum ReportContext {
    REQUEST, REQUEST_SUCCESS, REQUEST_FAIL, SHOW_SUCCESS, SHOW_FAIL, CLICK, REWARD_SUCCESS, REWARD_FAIL,
    AD_ID_REQUEST, AD_ID_REQUEST_SUCCESS, AD_ID_REQUEST_FAIL
}
