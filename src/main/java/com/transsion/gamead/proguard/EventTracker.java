package com.transsion.gamead.proguard;

/**
 * The ad-config request's event: its stage ("start", "success", "data_error", "net_error") and the
 * ad source the answer names.
 */
public final class EventTracker extends TrackEvent {

    public EventTracker() {
        super("adConfig");
    }

    public EventTracker withStage(String stage, String source) {
        params.putString("stage", stage);
        params.putString("value", source);
        return this;
    }

    public EventTracker build(String stage, String source) {
        return withStage(stage, source);
    }
}
