package com.yg.statistics.utils.threading;

/**
 * A worker that runs posted tasks one after another.
 */
public interface IThreading {
    boolean post(Runnable runnable);
}
