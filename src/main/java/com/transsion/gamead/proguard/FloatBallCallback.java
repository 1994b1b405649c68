package com.transsion.gamead.proguard;

import android.app.Application;

/**
 * A float ball that waits for the config.
 */
public final class FloatBallCallback {
    public final FloatBallController controller;
    public final Application application;

    public FloatBallCallback(FloatBallController controller, Application application) {
        this.controller = controller;
        this.application = application;
    }
}
