package com.transsion.gamead.proguard;

/**
 * An event of the SDK itself (target "gamead").
 */
public class TrackEvent extends BaseParams {

    public TrackEvent() {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
    }

    TrackEvent(String action) {
        this();
        params.putString("action", action);
    }
}
