// Stand-in for the Hisavana SDK: its constants.
package com.cloud.hisavana.sdk.common.constant;

public class Constants {
    public interface CURRENCY {
        String USD = "USD";
    }

    /** How ad badges and close buttons are drawn: the plain rule, or RU's. */
    public enum AdDisplayRule {
        UNIVERSAL, RU
    }
}
