// Stand-in for the Hisavana SDK: an ad error, code and message.
package com.cloud.hisavana.sdk.common.constant;

public class TaErrorCode {
    public static final TaErrorCode ERROR_UNKNOWN = new TaErrorCode(4000, "unknown error");
    public static final TaErrorCode ERROR_AD_DATA_IS_NULL = new TaErrorCode(4002, "ad data is null");
    public static final TaErrorCode ERROR_TAKE_AD_FAILED = new TaErrorCode(4003, "no ad to take");
    public static final TaErrorCode ERROR_NETWORK_NOT_CONNECTED = new TaErrorCode(4004, "network not connected");
    public static final TaErrorCode ERROR_AD_IMPRESSION_LIMIT = new TaErrorCode(4005, "impression limit reached");
    public static final TaErrorCode ERROR_AD_UNIT_CONFIG_IS_EMPTY = new TaErrorCode(4011, "ad unit config is empty");

    private final int errorCode;
    private final String errorMessage;

    public TaErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
