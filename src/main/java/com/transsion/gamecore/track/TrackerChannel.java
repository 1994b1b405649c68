package com.transsion.gamecore.track;

/**
 * A tracker that reports the app's channel.
 */
public interface TrackerChannel {
}
