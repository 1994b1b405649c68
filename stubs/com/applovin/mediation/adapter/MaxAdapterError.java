// Stand-in for AppLovin MAX's mediation adapter API: an error an adapter reports.
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill");
    public static final MaxAdapterError AD_DISPLAY_FAILED = new MaxAdapterError(-4205, "Ad Display Failed");
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(-5001, "Bad Request");
    public static final MaxAdapterError INVALID_LOAD_STATE = new MaxAdapterError(-5002, "Invalid Load State");
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-5003, "Unspecified Error");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** An error with the network's own code and message beside MAX's. */
    public MaxAdapterError(int code, String message, int networkCode, String networkMessage) {
        // Folds the network code and message into the message text, unlike MAX, which keeps them
        // as separate mediated-network fields.
        this(code, message + " (" + networkCode + " " + networkMessage + ")");
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{" + code + " " + message + "}";
    }
}
