package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.EventTracker;

/**
 * One ad-config fetch: the event that tracks it.
 */
public final class AdConfigHelper$1 {

    public final EventTracker val$tracker;

    public AdConfigHelper$1(EventTracker tracker) {
        this.val$tracker = tracker;
    }
}
