package com.transsion.gamecore.track;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered statistics trackers.
 */
public final class TrackerHelper {

    private static final CopyOnWriteArrayList<Object> observers = new CopyOnWriteArrayList<>();

    public static void addObserver(Object observer) {
        observers.add(observer);
    }

    /** The first registered tracker of the type, or null. */
    public static <T> T getTracker(Class<T> type) {
        for (Object o : observers) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }
}
