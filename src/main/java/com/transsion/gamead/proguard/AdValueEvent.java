/*
 * Builds an "adValue" tracking payload from a target and a value, with version_type fixed at 1.
 * setValueDetails then adds the currency, the amount in micros, the precision type and the
 * response and ad source ids; it returns void, so it cannot be chained.
 */
package com.transsion.gamead.proguard;

/**
 * The information of ad value event.
 */
public final class AdValueEvent extends BaseParams {

    public AdValueEvent(String target, String value) {
        params.putString("target", target);
        params.putInt("version_type", 1);
        params.putString("action", "adValue");
        params.putString("value", value);
    }

    public final void setValueDetails(String currencyCode,
                                      long micros,
                                      int precisionType,
                                      String responseId,
                                      String adSourceId) {
        params.putString("currencyCode", currencyCode);
        // The amount is stored as a long in micros; no conversion to whole currency units happens
        // here.
        params.putLong("valueMicros", micros);
        params.putInt("precisionType", precisionType);
        params.putString("responseId", responseId);
        params.putString("adSourceId", adSourceId);
    }
}
