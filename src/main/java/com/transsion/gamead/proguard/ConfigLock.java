package com.transsion.gamead.proguard;

import java.util.ArrayList;

/**
 * The float balls that wait for the config; lock it while using the list.
 */
public final class ConfigLock {
    public final ArrayList<FloatBallCallback> callbacks = new ArrayList<>();
}
