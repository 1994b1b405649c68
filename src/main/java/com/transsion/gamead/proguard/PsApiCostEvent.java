package com.transsion.gamead.proguard;

/**
 * How long a call to the companion app took.
 */
public final class PsApiCostEvent extends TrackEvent {

    public PsApiCostEvent(int state, long costMs, String api) {
        super("psApi");
        params.putInt("result", state);
        params.putLong("cost", costMs);
        params.putString("value", api);
    }
}
