package com.transsion.gamead.proguard;

/**
 * The companion app's state: 1 answered, 10 ad info kept from before, 0 neither.
 */
public final class PsOfflineStateEvent extends TrackEvent {

    public PsOfflineStateEvent(int state) {
        super("psState");
        params.putInt("result", state);
    }
}
