// Stand-in for the Tornetra mediation core: an ad error, code and message.
package com.tornetra.common.bean;

public class TAdErrorCode {
    public static final TAdErrorCode ERROR_AD_REQUEST_FAILED = new TAdErrorCode(30001, "ad request failed");
    public static final TAdErrorCode ERROR_SHOW_EXCEPTION = new TAdErrorCode(30004, "show exception");
    public static final TAdErrorCode ERROR_AD_SOURCE_INIT_FAILED = new TAdErrorCode(30005, "ad source init failed");
    public static final TAdErrorCode ERROR_FILL_FAILED_WiTH_EXPIRED = new TAdErrorCode(30006, "ad expired");
    public static final TAdErrorCode ERROR_TIME_OUT = new TAdErrorCode(30007, "load time out");

    private final int errorCode;
    private final String errorMessage;

    public TAdErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
