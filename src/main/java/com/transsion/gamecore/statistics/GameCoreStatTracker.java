package com.transsion.gamecore.statistics;

import com.transsion.gamecore.track.TrackerChannel;

/**
 * The core's own statistics tracker; the channel lookup finds it among the observers.
 */
public final class GameCoreStatTracker implements TrackerChannel {
}
