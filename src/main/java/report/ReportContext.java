package report;

/**
 * The ad statuses the splash reports; each stands for the YouzhiAdStatus of the same name.
 */
public enum ReportContext {
    REQUEST_SUCCESS, REQUEST_FAIL, SHOW_SUCCESS, SHOW_FAIL, CLICK
}
