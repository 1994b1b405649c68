package com.transsion.gamead.proguard;

/**
 * The game engine the app runs on.
 */
public final class TrackedEvent extends TrackEvent {

    public TrackedEvent(String engine) {
        super("engine");
        params.putString("value", engine);
    }
}
